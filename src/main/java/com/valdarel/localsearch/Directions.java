/*
 * Immutable, serializable result of one route lookup: the travel mode, a display name, total
 * distance in meters, total duration in seconds and the list of points to draw.
 */
package com.valdarel.localsearch;

import java.io.Serializable;
import java.util.List;

public final class Directions implements Serializable {
    public final TravelMode mode;
    public final String name;
    public final int distanceMeters;
    public final int durationSeconds;
    /**
     * Holds LatLng points in drawing order; DirectionsHandler passes this list straight to a map
     * polyline.
     */
    public final List path;

    public Directions(TravelMode mode, String name, int distanceMeters, int durationSeconds, List path) {
        this.mode = mode;
        this.name = name;
        this.distanceMeters = distanceMeters;
        this.durationSeconds = durationSeconds;
        this.path = path;
    }
}
