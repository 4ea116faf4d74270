/*
 * Covers the screens reached from the map: saved places, the listings list, keywords and settings.
 * Each test starts from a map that has already searched and builds the next screen from the intent
 * the map started. It then acts on that screen and, where the screen returns a result, hands it
 * back with receiveResult to check how the map responds.
 */
package com.valdarel.localsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v4.app.NavUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapContents;
import com.google.android.gms.maps.model.LatLng;
import com.valdarel.localsearch.server.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class OtherScreensTest extends AppTestBase {
    /**
     * A minimal place with a name, position, optional phone and two types, for adding to the store
     * directly.
     */
    static Listing place(String name, double lat, double lon, String phone) {
        Listing listing = new Listing();
        listing.setName(name);
        listing.setLat(lat);
        listing.setLon(lon);
        listing.setPhone(phone);
        listing.setTypes(new String[] {"cafe", "food"});
        return listing;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void savedPlacesCallDeleteAfterConfirmAndReturnOneToTheMap() throws Exception {
        MainMapActivity map = searchedMap("cafe");
        // Stored directly rather than through a popup. Lakeview Cafe ends up as row 0 and Green
        // Grocer as row 1.
        PoiStore.getInstance(app).addListing(place("Lakeview Cafe", 40.1, -100.0, "555-020-1111"));
        PoiStore.getInstance(app).addListing(place("Green Grocer", 39.997, -99.996, null));
        shadowOf(map).clickMenuItem(R.id.menu_poi);
        Intent request = shadowOf(map).getNextStartedActivity();
        POIActivity poi = Robolectric.buildActivity(POIActivity.class, request).setup().get();
        ListView list = (ListView) poi.findViewById(R.id.poi_list);
        View lakeview = list.getChildAt(0);
        assertEquals("Lakeview Cafe", text(lakeview, R.id.poi_name));
        lakeview.findViewById(R.id.poi_ph).performClick();
        assertEquals("tel:5550201111", shadowOf(poi).getNextStartedActivity().getDataString());
        // A recycled row given to a place without a phone keeps no other place's number.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        // The row built for the place with a phone is reused for the one without, and its phone
        // text must come out empty.
        assertEquals("", text(recycled, R.id.poi_ph));
        recycled.findViewById(R.id.poi_ph).performClick();
        // With no number, tapping starts nothing.
        assertNull(shadowOf(poi).getNextStartedActivity());

        View grocer = list.getChildAt(1);
        grocer.findViewById(R.id.poi_delete).performClick();
        assertEquals("Delete Green Grocer from your saved places?", latestMessage());
        // Cancelling keeps both the row and the stored place; only confirming deletes.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, list.getCount());
        grocer.findViewById(R.id.poi_delete).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getCount());
        assertEquals(1, PoiStore.getInstance(app).loadListings().size());

        // Choosing a place finishes POIActivity with it. Passing that result back pans the map
        // there and searches, leaving Lakeview Cafe as the only result, at latitude 40.1.
        list.performItemClick(lakeview, 0, 0);
        assertTrue(poi.isFinishing());
        shadowOf(map).receiveResult(request, shadowOf(poi).getResultCode(), shadowOf(poi).getResultIntent());
        finishTasks();
        LatLng target = map(map).getCameraPosition().target;
        assertEquals(40.1, target.latitude, 0);
        assertEquals(1, map.searchResult.listingsByMarker.size());
        assertEquals("Lakeview Cafe", result(map, "Lakeview Cafe").getName());
        // POIActivity declares the map as its parent, so Up returns there.
        assertEquals(MainMapActivity.class.getName(), NavUtils.getParentActivityIntent(poi).getComponent().getClassName());
    }

    @Test
    public void listingsScreenShowsNearestFirstAndTogglesARowsDetail() throws Exception {
        // Two keywords give six rows, because Brookside is found once per keyword.
        MainMapActivity map = searchedMap("cafe", "pizza");
        map.findViewById(R.id.listings_button).performClick();
        ListingsActivity listings = Robolectric.buildActivity(ListingsActivity.class,
                shadowOf(map).getNextStartedActivity()).setup().get();
        ListView list = (ListView) listings.findViewById(R.id.listings_list);
        assertEquals(6, list.getCount());
        double last = 0;
        for (int i = 0; i < list.getCount(); i++) {
            Listing listing = (Listing) list.getItemAtPosition(i);
            // Each row is no nearer to the fix than the one before it.
            double distance = StubServer.distance(LAT, LON, listing.getLat(), listing.getLon());
            assertTrue(distance >= last);
            last = distance;
        }
        View row = list.getChildAt(0);
        assertEquals("Corner Cafe", text(row, R.id.listing_name));
        assertEquals("0.1mi", text(row, R.id.listing_distance));

        // The tap starts ListingDetailTask; the panel fills only after finishTasks.
        list.performItemClick(row, 0, 0);
        finishTasks();
        View detail = row.findViewById(R.id.listing_detail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("12 Main St Alderbrook KS", text(detail, R.id.listing_address));
        detail.findViewById(R.id.listing_call).performClick();
        Intent call = shadowOf(listings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100101", call.getDataString());
        // A second tap on the same row hides the panel again, without a task.
        list.performItemClick(row, 0, 0);
        assertEquals(View.GONE, detail.getVisibility());
    }

    @Test
    public void keywordsOpenFirstWithoutAnyThenSaveClearAndSearchAgain() throws Exception {
        acceptEula();
        setFix(fix(LAT, LON));
        MainMapActivity map = launch();
        // With no keywords stored, onConnected opens the keyword screen for a result.
        ShadowActivity.IntentForResult opened = shadowOf(map).getNextStartedActivityForResult();
        assertEquals(KeywordsActivity.class.getName(), opened.intent.getComponent().getClassName());
        finishTasks();
        KeywordsActivity keywords = Robolectric.buildActivity(KeywordsActivity.class, opened.intent).setup().get();
        // The layout focuses the first field; Robolectric reports a focused view only when told.
        shadowOf(keywords).setCurrentFocus(keywords.keywordInputs[0]);
        keywords.keywordInputs[0].setText("cafe");
        keywords.keywordInputs[5].setText("pizza");
        // Done saves all six slots and finishes with RESULT_OK.
        keywords.findViewById(R.id.keywords_done).performClick();
        assertTrue(keywords.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(keywords).getResultCode());
        // Passing RESULT_OK back resets the map and searches with the saved keywords, giving three
        // cafe and three pizza results.
        shadowOf(map).receiveResult(opened.intent, Activity.RESULT_OK, null);
        finishTasks();
        assertEquals(6, map.searchResult.listingsByMarker.size());

        // A new screen loads the saved slots: slot 1 into field 0 and slot 6 into field 5.
        KeywordsActivity again = Robolectric.buildActivity(KeywordsActivity.class).setup().get();
        assertEquals("cafe", again.keywordInputs[0].getText().toString());
        assertEquals("pizza", again.keywordInputs[5].getText().toString());
        // Clear empties the fields on screen; nothing in the store is checked here.
        again.findViewById(R.id.keywords_clear).performClick();
        for (EditText input : again.keywordInputs) {
            assertEquals("", input.getText().toString());
        }
    }

    @Test
    public void settingsTextOffDisablesTheSizeAndBackTakesTheLabelsOff() throws Exception {
        MainMapActivity map = searchedMap("cafe");
        // Three results, each with a label, give six markers.
        assertEquals(6, MapContents.markers(map(map)).size());
        shadowOf(map).clickMenuItem(R.id.menu_settings);
        Intent request = shadowOf(map).getNextStartedActivity();
        UserPreferenceActivity settings = Robolectric.buildActivity(UserPreferenceActivity.class, request).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        Preference size = fragment.findPreference(app.getString(R.string.pref_text_size_key));
        assertTrue(size.isEnabled());
        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // Row 0 is the listing text switch, and turning it off disables the text size setting.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertFalse(size.isEnabled());

        // Back finishes settings with RESULT_OK. The map then redraws labels from its kept result,
        // and with text off only the three result markers remain.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(map).receiveResult(request, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
        assertEquals(3, MapContents.markers(map(map)).size());
        assertEquals(MainMapActivity.class.getName(), NavUtils.getParentActivityIntent(settings).getComponent().getClassName());
    }
}
