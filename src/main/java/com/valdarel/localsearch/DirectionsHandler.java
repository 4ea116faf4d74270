/*
 * Runs a route lookup off the main thread and draws the result on a map. fetchDirections starts a
 * DirectionsThread, which posts exactly one Message back to this handler. handleMessage then runs
 * on the handler's looper thread and either shows an error or replaces the single route line it
 * keeps, followed by a distance and time message. handleMessage touches the map and views, so the
 * handler is meant to be built on the main thread, whose looper it binds to.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

public final class DirectionsHandler extends Handler {
        private final Activity activity;
		private final GoogleMap map;
        /**
         * The route line currently drawn, or null before the first successful lookup; it is kept
         * so the next result can remove it.
         */
        private Polyline polyline;
        
        public DirectionsHandler(Activity activity, GoogleMap map) {
            this.activity = activity;
            this.map = map;
        }

        public final void fetchDirections(String name, double startLatitude, double startLongitude, double endLatitude, double endLongitude, TravelMode travelMode) {
            (new DirectionsThread(this, name, startLatitude, startLongitude, endLatitude, endLongitude, travelMode)).start();
        }

        @Override
        public final void handleMessage(Message msg) {
            // arg1 == 1 means the fetch threw. This is checked before obj because obj stays null
            // in that case.
            if(msg.arg1 == 1) {
                PoiUtils.showMessage(activity, activity.getString(R.string.comm_error));
            } else if(msg.obj == null) {
                PoiUtils.showMessage(activity, activity.getString(R.string.no_direction));
            } else {
                Directions directions = (Directions)msg.obj;
                Resources resources = activity.getResources();
                int lineColor;
                if(directions.mode == TravelMode.DRIVE) {
                    lineColor = resources.getColor(R.color.driveRouteColor);
                } else {
                    lineColor = resources.getColor(R.color.walkRouteColor);
                }

                if(polyline != null) {
                    // Any failure while removing the old line is ignored, so the new route is
                    // still drawn.
                    try {
                        polyline.remove();
                    } catch(Exception e) {}
                }

                polyline = map.addPolyline(new PolylineOptions()
                            .color(lineColor)
                                .width(8F)
                                    .addAll(directions.path));
                String mode;
                if(directions.mode == TravelMode.DRIVE) {
                    mode = activity.getString(R.string.drive_distance);
                } else {
                    mode = activity.getString(R.string.walk_distance);
                }

                // Produces text such as 'Cafe' <mode label>: <formatted distance>. <time label>:
                // <formatted duration>, with both values formatted by PoiUtils.
                String message = (new StringBuilder("'")).append(directions.name).append("'").append(" ").append(mode).append(": ").append(PoiUtils.formatDistance(directions.distanceMeters)).append(". ").append(activity.getString(R.string.time)).append(": ").append(PoiUtils.formatDuration(directions.durationSeconds)).toString();
                PoiUtils.showMessage(activity, message);
            }
        }
}
