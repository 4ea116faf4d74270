/*
 * Camera-animation callback: when the map finishes moving to the given point, it resets the map
 * activity's state and then refreshes it for that point; a cancelled animation does nothing.
 */
package com.valdarel.localsearch;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

final class CenterOnLatLngCallback implements GoogleMap.CancelableCallback {
    final MainMapActivity activity;
    private final LatLng latLng;

    CenterOnLatLngCallback(MainMapActivity activity, LatLng latLng) {
        this.activity = activity;
        this.latLng = latLng;
    }

    @Override
    public final void onFinish() {
        activity.resetMapState();
        activity.updateForLocation(latLng);
    }

    @Override
    public final void onCancel() {
    }
}
