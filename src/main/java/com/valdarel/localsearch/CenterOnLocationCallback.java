/*
 * Camera-animation callback for an Android Location: on finish it resets the map activity's state
 * and then updates it for the location's latitude and longitude, while a cancelled animation is
 * ignored.
 */
package com.valdarel.localsearch;

import android.location.Location;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class CenterOnLocationCallback implements GoogleMap.CancelableCallback {
    final MainMapActivity activity;
    private final Location location;

    CenterOnLocationCallback(MainMapActivity activity, Location loc) {
        this.activity = activity;
        location = loc;
    }

    @Override
    public final void onFinish() {
        activity.resetMapState();
        activity.updateForLocation(new LatLng(location.getLatitude(), location.getLongitude()));
    }

    @Override
    public final void onCancel() {
    }
}
