/*
 * Hands tests the GoogleMap's own markers and polylines lists, read straight from the map's fields
 * because this class sits in the map's package. The lists are returned as they are, so a test that
 * keeps one sees markers and lines added or cleared later.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

/** Test helper: what the map stand-in holds now. */
public final class MapContents {
    public static List<Marker> markers(GoogleMap map) {
        return map.markers;
    }

    public static List<Polyline> polylines(GoogleMap map) {
        return map.polylines;
    }
}
