/*
 * Stand-in for the Google Maps Android API: the fragment whose view is the map. The view draws
 * the lines and each marker's bitmap at its anchor, and a tap on a marker's bitmap goes to the
 * marker-click listener for the topmost one.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        map.view = new MapView(getActivity(), map);
        return map.view;
    }

    private static final class MapView extends View {
        private final GoogleMap map;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context, GoogleMap map) {
            super(context);
            this.map = map;
            setBackgroundColor(0xFFF2EFE9);
        }

        private RectF bounds(Projection projection, MarkerOptions marker) {
            // A marker with no icon fails here; the Maps API draws its default pin instead.
            Bitmap bitmap = marker.icon.bitmap;
            Point point = projection.toScreenLocation(marker.position);
            float left = point.x - marker.anchorU * bitmap.getWidth();
            float top = point.y - marker.anchorV * bitmap.getHeight();
            return new RectF(left, top, left + bitmap.getWidth(), top + bitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Projection projection = map.getProjection();
            for (Polyline polyline : map.polylines) {
                paint.setColor(polyline.options.color);
                paint.setStrokeWidth(polyline.options.width);
                Point from = null;
                for (int i = 0; i < polyline.options.points.size(); i++) {
                    Point to = projection.toScreenLocation(polyline.options.points.get(i));
                    if (from != null) {
                        canvas.drawLine(from.x, from.y, to.x, to.y, paint);
                    }
                    from = to;
                }
            }
            for (Marker marker : map.markers) {
                RectF rect = bounds(projection, marker.options);
                canvas.drawBitmap(marker.options.icon.bitmap, rect.left, rect.top, null);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP && map.markerClickListener != null) {
                Projection projection = map.getProjection();
                List<Marker> markers = map.markers;
                for (int i = markers.size() - 1; i >= 0; i--) {
                    if (bounds(projection, markers.get(i).options).contains(event.getX(), event.getY())) {
                        // The listener's return value is ignored; with false, the Maps API also
                        // centres the camera on the marker and opens its info window.
                        map.markerClickListener.onMarkerClick(markers.get(i));
                        break;
                    }
                }
            }
            // Every touch is consumed, yet drags and pinches move nothing, unlike the real map's
            // gestures.
            return true;
        }
    }
}
