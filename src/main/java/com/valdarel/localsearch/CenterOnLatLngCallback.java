package com.valdarel.localsearch;

import com.google.android.gms.maps.model.LatLng;

final class CenterOnLatLngCallback implements com.google.android.gms.maps.g {
    final MainMapActivity activity;
    private final LatLng latLng;

    CenterOnLatLngCallback(MainMapActivity activity, LatLng latLng) {
        this.activity = activity;
        this.latLng = latLng;
    }

    /**
     * Resets the map state first, then recentres on the stored position.
     */
    @Override
    public final void a() {
        activity.resetMapState();
        activity.updateForLocation(latLng);
    }
}
