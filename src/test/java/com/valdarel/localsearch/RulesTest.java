/*
 * Robolectric tests of three app rules: the search radius follows the map's rounded zoom, the
 * store keeps six keyword slots and one row per place, and the listings screen opens only after a
 * search and shows no distance without a fix. The first test drives the stub GoogleMap directly,
 * whose animateCamera applies the zoom before returning, so each radius is read right after its
 * move.
 */
package com.valdarel.localsearch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppTestBase {
    @Test
    public void searchRadiusHalvesForEachRoundedZoomLevelAboveEleven() {
        GoogleMap map = new GoogleMap();
        // Expected radii: 11.4 rounds to 11 and gives 50000; 11.5 rounds to 12, one halving,
        // 25000; 16 is five halvings, 50000/32 = 1562.5, kept as 1562.
        float[] zooms = {11.4f, 11.5f, 16};
        int[] radii = {50000, 25000, 1562};
        GoogleMap.CancelableCallback none = new GoogleMap.CancelableCallback() {
            public void onFinish() { }

            public void onCancel() { }
        };
        for (int i = 0; i < zooms.length; i++) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(LAT, LON), zooms[i]), none);
            assertEquals(radii[i], PoiUtils.searchRadius(map));
        }
    }

    @Test
    public void poiStoreKeepsSixSlotsAndOneRowPerPlace() {
        PoiStore store = PoiStore.getInstance(app);
        // Slot 7 lies outside the six keyword slots, so this save must leave the store with no
        // keywords.
        store.saveKeyword(7, "ignored");
        assertFalse(store.hasKeywords());
        assertEquals(6, store.loadKeywords().size());

        Listing cafe = OtherScreensTest.place("Corner Cafe", 40.001, -100.001, null);
        assertEquals(1, store.addListing(cafe));
        assertArrayEquals(new String[] {"cafe", "food"}, store.loadListings().get(0).getTypes());
        // Adding the same cafe again through the dialog's listener must fail, shown by the failure
        // toast, and leave one row.
        new AddPoiClickListener(new Dialog(app), app, cafe).onClick(null);
        assertEquals(app.getString(R.string.poi_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, store.loadListings().size());

        Listing grocer = OtherScreensTest.place("Green Grocer", 39.997, -99.996, null);
        store.addListing(grocer);
        store.removeListing(grocer);
        assertFalse(store.containsListing(grocer));
        assertTrue(store.containsListing(cafe));
    }

    @Test
    public void listingsWaitForAResultAndKeepTheirOrderWithoutAFix() throws Exception {
        acceptEula();
        saveKeywords("pizza");
        MainMapActivity noResult = launch();
        // Before any search has a result, the listings button must start nothing.
        noResult.findViewById(R.id.listings_button).performClick();
        assertNull(shadowOf(noResult).getNextStartedActivity());

        MainMapActivity map = searchedMap("pizza");
        setFix(null);
        map.findViewById(R.id.listings_button).performClick();
        Intent intent = shadowOf(map).getNextStartedActivity();
        // With no fix, the intent carries no lastKnownLoc extra, so the distance column below
        // stays blank.
        assertFalse(intent.hasExtra("lastKnownLoc"));
        ListView list = (ListView) Robolectric.buildActivity(ListingsActivity.class, intent).setup().get()
                .findViewById(R.id.listings_list);
        // The list's first item is the first listing of the result's marker map, so their order is
        // kept.
        assertEquals(map.searchResult.listingsByMarker.values().iterator().next(), list.getItemAtPosition(0));
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.listing_distance)).getText().toString());
    }
}
