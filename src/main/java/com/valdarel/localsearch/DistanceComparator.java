/*
 * Orders listings by straight-line distance from a fixed point; as a side effect, each compared
 * listing gets its formatted distance stored in its marker id field.
 */
package com.valdarel.localsearch;

import java.util.Comparator;

final class DistanceComparator implements Comparator {
    final ListingsActivity activity;
    /**
     * Latitude at index 0, longitude at index 1.
     */
    private final double[] loc;

    DistanceComparator(ListingsActivity activity, double[] latLng) {
        this.activity = activity;
        loc = latLng;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        Listing p1 = (Listing) o1;
        Listing p2 = (Listing) o2;
        double d1 = PoiUtils.distanceMeters(p1.getLat(), p1.getLon(), loc[0], loc[1]);
        // This distance text is what the listings adapter shows in each row.
        p1.setMarkerId(PoiUtils.formatDistance((int) d1));
        double d2 = PoiUtils.distanceMeters(p2.getLat(), p2.getLon(), loc[0], loc[1]);
        p2.setMarkerId(PoiUtils.formatDistance((int) d2));
        d1 -= d2;
        return d1 < 0.0d ? -1 : d1 == 0.0d ? 0 : 1;
    }
}
