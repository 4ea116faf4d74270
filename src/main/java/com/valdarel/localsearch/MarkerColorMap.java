/*
 * Maps each MarkerShape to an ARGB colour int, filled once in the constructor. Values are stored
 * as boxed Integers, so lookups need a cast; the 0xFF prefix on the literals means full opacity.
 */
package com.valdarel.localsearch;

import android.graphics.Color;

import java.util.HashMap;

final class MarkerColorMap extends HashMap {
    MarkerColorMap() {
        put(MarkerShape.SQAURE_RE, Color.RED);
        put(MarkerShape.ROUND_BL, Color.BLUE);
        put(MarkerShape.TRIANGLE_BW, 0xFF804000);
        put(MarkerShape.ROUND_MA, 0xFFFF8000);
        put(MarkerShape.TRIANGLE_PP, 0xFFA000A0);
        put(MarkerShape.AIM_DG, 0xFF008000);
    }
}
