/* Stand-in for the Google Maps Android API: what a new line looks like. */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public here, where the real PolylineOptions offers only getters.
 */
public final class PolylineOptions {
    public final List<LatLng> points = new ArrayList<LatLng>();
    public int color = 0xFF000000;
    public float width = 10f;

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            add(point);
        }
        return this;
    }
}
