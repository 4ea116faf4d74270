/*
 * Draws a text label for each listing on a Google map, as a bitmap marker beside the listing's
 * screen position, joined to it by a thin line in the listing's colour. placeLabels first reserves
 * a padded box around every listing, then for each listing searches outward for a free box, adds
 * the marker and leader line, and reserves that box so later labels avoid it. The kept markers,
 * lines and marker-id map let findListingByMarkerId resolve taps and clearOverlays remove
 * everything.
 */
package com.valdarel.localsearch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.preference.PreferenceManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

final public class MapLabelLayer {
    /**
     * Label markers added by placeLabels, removed from the map by clearOverlays.
     */
    private Collection markers = new ArrayList();
    private final GoogleMap map;
    private Collection polylines = new ArrayList();

    // marker id -> listing shown by that label
    private Map markerPlaces = new HashMap();

    public MapLabelLayer(GoogleMap googleMap) {
        map = googleMap;
    }

    // Tries rings of candidate boxes around the anchor until one overlaps no existing label.
    private static LabelPosition placeLabel(int width, int height, Point anchor, Collection<Rect> existingLabels, Point pathPoint, Rect labelRect) {
        Rect rect;
        LabelPosition result = null;
        Rect rectLower;
        int step;
        // The leader line ends a quarter of the label width in from the label's corner nearest the
        // anchor; a 40 px wide label gives an inset of 10.
        int inset = width >> 2;
        // At most ten rings; if every candidate overlaps, the method returns null and the listing
        // gets no label.
        for (step = 0; step < 10; step++) {
            // The gap from the anchor grows by label height plus 5 px per ring: with a height of
            // 12, the rings sit 20, 37 and 54 px away.
            int n = (step * (height + 5)) + 20;
            // Within each ring, candidates are tried upper-left, lower-right, lower-left, then
            // upper-right, and the first free one wins.
            rect = new Rect(anchor.x - width, anchor.y - (n + height), anchor.x, anchor.y - n);
            if (!intersectsAny(rect, existingLabels)) {
                pathPoint.set(rect.right - inset, rect.bottom);
                labelRect.set(rect);
                result = LabelPosition.upperLeft;
                break;
            }
            rectLower = new Rect(anchor.x, anchor.y + n, anchor.x + width, (anchor.y + n) + height);
            if (!intersectsAny(rectLower, existingLabels)) {
                pathPoint.set(rectLower.left + inset, rectLower.top);
                labelRect.set(rectLower);
                result = LabelPosition.bottomRight;
                break;
            }
            rectLower = new Rect(anchor.x - width, anchor.y + n, anchor.x, (anchor.y + n) + height);
            if (!intersectsAny(rectLower, existingLabels)) {
                pathPoint.set(rectLower.right - inset, rectLower.top);
                labelRect.set(rectLower);
                result = LabelPosition.bottomLeft;
                break;
            }
            rectLower = new Rect(anchor.x, anchor.y - (n + height), anchor.x + width, anchor.y - n);
            if (!intersectsAny(rectLower, existingLabels)) {
                pathPoint.set(rectLower.left + inset, rectLower.bottom);
                labelRect.set(rectLower);
                result = LabelPosition.upperRight;
                break;
            }
        }
        return result;
    }

    /**
     * Rect.intersects is strict, so boxes that only share an edge do not count as overlapping.
     */
    private static boolean intersectsAny(Rect rect, Collection<Rect> existing) {
        for (Rect existingRect : existing) {
            if (rect.intersects(existingRect.left, existingRect.top, existingRect.right, existingRect.bottom)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for any marker id this layer has not mapped, including every id after
     * clearOverlays.
     */
    public final Listing findListingByMarkerId(String markerId) {
        return (Listing) markerPlaces.get(markerId);
    }

    /**
     * Each marker and line is removed from the map before its list is emptied, because clearing
     * first would lose the references needed to remove them.
     */
    public final void clearOverlays() {
        for (Marker marker : (Collection<Marker>) markers) {
            marker.remove();
        }
        markers.clear();
        for (Polyline polyline : (Collection<Polyline>) polylines) {
            polyline.remove();
        }
        polylines.clear();
        markerPlaces.clear();
    }

    public final void placeLabels(Collection listings, Context context) {
        Point anchor;
        Rect labelBounds;
        LatLng latLng;
        LabelPosition labelPosition;
        LatLng labelEnd;
        LatLng anchorEnd;
        // Overlap is tested in screen pixels for the camera as it is now; the results are then
        // converted back to map coordinates.
        Projection projection = map.getProjection();
        Collection foundRects = new ArrayList();
        Map rectMap = new HashMap();
        for (Listing listing : (Collection<Listing>) listings) {
            Point markerPoint = projection.toScreenLocation(new LatLng(listing.getLat(), listing.getLon()));
            // Every listing's box is reserved before any label is placed, padded by 5 px and sized
            // from the listing's width and height, so no label covers any listing.
            Rect rect = new Rect(markerPoint.x - 5, markerPoint.y - 5, (markerPoint.x + listing.getWidth()) + 5, (markerPoint.y + listing.getHeight()) + 5);
            foundRects.add(rect);
            rectMap.put(listing, rect);
        }
        Paint textPaint = new Paint();

        textPaint.setAntiAlias(true);
        // Small maps to 12, large to 20, anything else to 15, then scaled by screen density; large
        // on a density-2 screen gives 40 px.
        String textSizeProp = PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_text_size_key), context.getString(R.string.pref_text_size_normal));
        int textSize = 15;
        if (textSizeProp.equals(context.getString(R.string.pref_text_size_small))) {
            textSize = 12;
        } else {
            if (textSizeProp.equals(context.getString(R.string.pref_text_size_large))) {
                textSize = 20;
            }
        }
        textPaint.setTextSize(textSize * context.getResources().getDisplayMetrics().density);
        markers.clear();
        polylines.clear();

        for (Listing listing : (Collection<Listing>) listings) {
            Rect textBounds = new Rect();
            textPaint.getTextBounds(listing.getName(), 0, listing.getName().length(), textBounds);
            // The anchor is the centre of the listing's padded box; the projected point is that
            // box's top-left corner before padding.
            anchor = new Point(((Rect) rectMap.get(listing)).centerX(), ((Rect) rectMap.get(listing)).centerY());
            Point pathEnd = new Point();
            labelBounds = new Rect();
            labelPosition = placeLabel(textBounds.width(), textBounds.height(), anchor, foundRects, pathEnd, labelBounds);
            Marker labelMarker;
            if (labelPosition != null) {
                Bitmap labelBitmap;
                textPaint.setColor(listing.getMarkerType());
                // The bitmap is the measured text size plus 2 px of width and 6 px of height, and
                // the text baseline sits one text-height down from the top.
                labelBitmap = Bitmap.createBitmap((textBounds.right - textBounds.left) + 2, (textBounds.bottom - textBounds.top) + 6, Bitmap.Config.ARGB_8888);
                new Canvas(labelBitmap).drawText(listing.getName(), 0.0f, textBounds.bottom - textBounds.top, textPaint);

                labelMarker = null;
                // Each case pins the bitmap at the label corner nearest the anchor, with the
                // marker's anchor fraction set to that same corner; upper-left uses the
                // bottom-right corner with anchor 1,1.
                switch (labelPosition) {
                    case upperLeft:
                        latLng = projection.fromScreenLocation(new Point(labelBounds.right, labelBounds.bottom));

                        labelMarker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(labelBitmap)).anchor(1.0f, 1.0f));
                        break;
                    case upperRight:
                        latLng = projection.fromScreenLocation(new Point(labelBounds.left, labelBounds.bottom));

                        labelMarker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(labelBitmap)).anchor(0.0f, 1.0f));
                        break;
                    case bottomLeft:
                        latLng = projection.fromScreenLocation(new Point(labelBounds.right, labelBounds.top));

                        labelMarker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(labelBitmap)).anchor(1.0f, 0.0f));
                        break;
                    case bottomRight:
                        latLng = projection.fromScreenLocation(new Point(labelBounds.left, labelBounds.top));

                        labelMarker = map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(labelBitmap)).anchor(0.0f, 0.0f));
                        break;
                    default:
                        break;
                }

                // Each of the four positions sets labelMarker, so it is non-null here.
                markers.add(labelMarker);
                markerPlaces.put(labelMarker.getId(), listing);
                // The leader line runs from the inset point on the label's near edge to the centre
                // of the listing's box, both converted back to map coordinates.
                labelEnd = projection.fromScreenLocation(pathEnd);
                anchorEnd = projection.fromScreenLocation(anchor);

                polylines.add(map.addPolyline(new PolylineOptions().width(2.0f).add(labelEnd).add(anchorEnd).color(listing.getMarkerType())));
                // Reserving the placed box makes later listings in the loop route their labels
                // around this one.
                foundRects.add(labelBounds);
            }
        }
    }
}
