/*
 * Drives MainMapActivity as a user would, against StubServer's places around LAT and LON. It
 * covers the agreement, centring and searching, markers and labels, detail popups, routes,
 * calling, sharing, saving, and the my-location menu. Each test builds its state with
 * AppTestBase's helpers, then checks dialogs, toasts, the map's live marker and polyline lists, or
 * the intents the activity started. Failures are produced by removing the active network, setting
 * the HTTP proxy port to 1, clearing the fix, or giving a listing an unusable reference.
 */
package com.valdarel.localsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

import com.google.android.gms.maps.MapContents;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.valdarel.localsearch.server.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MapScreenTest extends AppTestBase {
    @Test
    public void eulaIsShownOnceAndAcceptingGoesOnToTheMap() throws Exception {
        // Keywords and a fix are set but the agreement is not, so the first launch stops at the
        // EULA dialog.
        saveKeywords("cafe");
        setFix(fix(LAT, LON));
        MainMapActivity first = launch();
        AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(latestMessage().startsWith("Local Search - End User License Agreement"));
        // Accepting connects the location client, and finishTasks then runs the search for three
        // cafe results.
        click(eula, DialogInterface.BUTTON_POSITIVE);
        finishTasks();
        assertEquals(3, first.searchResult.listingsByMarker.size());

        // Acceptance is now stored, so the second launch goes straight to searching. The searching
        // message shows before any task has run.
        MainMapActivity second = launch();
        assertEquals(app.getString(R.string.searching), latestMessage());
        finishTasks();
        assertEquals(3, second.searchResult.listingsByMarker.size());
    }

    @Test
    public void refusingOrCancellingTheEulaFinishes() throws Exception {
        MainMapActivity refused = launch();
        // Refusing finishes the screen at once.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(refused.isFinishing());

        MainMapActivity cancelled = launch();
        // Cancelling also finishes, and neither path stores acceptance.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isFinishing());
        assertFalse(app.getSharedPreferences("eula", 0).getBoolean("eula.accepted", false));
    }

    @Test
    public void startsOnMyLocationOrSaysItIsUnknown() throws Exception {
        MainMapActivity activity = searchedMap("cafe");
        // A tolerance of 0: the camera must end exactly on the fix.
        LatLng target = map(activity).getCameraPosition().target;
        assertEquals(LAT, target.latitude, 0);
        assertEquals(LON, target.longitude, 0);
        assertEquals(3, activity.searchResult.listingsByMarker.size());

        // With the fix cleared, onConnected shows no_location and starts no search, so
        // searchResult stays null.
        setFix(null);
        MainMapActivity noFix = launch();
        assertEquals(app.getString(R.string.no_location), latestMessage());
        assertNull(noFix.searchResult);
    }

    @Test
    public void searchMarksEachKeywordInItsShapeAndColourWithinTheRadius() throws Exception {
        // Each keyword gets its own shape and colour: the first, cafe, gets SQAURE_RE and the
        // second, pizza, ROUND_BL.
        MainMapActivity activity = searchedMap("cafe", "pizza");
        SearchResult result = activity.searchResult;
        assertEquals(MarkerShape.SQAURE_RE, result.shapesByKeyword.get("cafe"));
        assertEquals(MarkerShape.ROUND_BL, result.shapesByKeyword.get("pizza"));
        List<String> red = new ArrayList<String>();
        List<String> blue = new ArrayList<String>();
        // Names go into red or blue by marker type. Both lists are sorted so the result does not
        // depend on the map's iteration order.
        for (Object value : result.listingsByMarker.values()) {
            Listing listing = (Listing) value;
            (listing.getMarkerType() == 0xFFFF0000 ? red : blue).add(listing.getName());
        }
        Collections.sort(red);
        Collections.sort(blue);
        // Lakeview Cafe lies beyond the radius; Brookside matches both keywords.
        assertEquals("[Bean There Coffee, Brookside Pizza & Cafe, Corner Cafe]", red.toString());
        // Brookside Pizza & Cafe is in both lists because each keyword search marks it separately.
        assertEquals("[Alder Pizza, Brookside Pizza & Cafe, Pizza Junction]", blue.toString());
        // One toast per keyword, each with its own count.
        assertTrue(ShadowToast.showedToast("Found 3 places for 'cafe'"));
        assertTrue(ShadowToast.showedToast("Found 3 places for 'pizza'"));
        // Pizza Junction is inside the radius but out of view.
        assertEquals("Listings (5)", ((Button) activity.findViewById(R.id.listings_button)).getText().toString());
    }

    @Test
    public void searchWithoutNetworkOrServerSaysCommError() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, updateForLocation stops before starting a task.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainMapActivity offline = searchedMap("cafe");
        assertEquals(app.getString(R.string.comm_error), latestMessage());
        assertNull(offline.searchResult);

        // The network is back, but proxy port 1 makes the HTTP request fail, so the search task
        // itself reports comm_error.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        System.setProperty("http.proxyPort", "1");
        MainMapActivity noServer = launch();
        finishTasks();
        assertEquals(app.getString(R.string.comm_error), latestMessage());
        assertNull(noServer.searchResult);
    }

    @Test
    public void labelsStandBesideTheMarkersAndGoOnReset() throws Exception {
        MainMapActivity activity = searchedMap("cafe", "pizza");
        List<Marker> markers = MapContents.markers(map(activity));
        List<Polyline> lines = MapContents.polylines(map(activity));
        // Six results give six result markers, six label markers and one line per label.
        assertEquals(12, markers.size());
        assertEquals(6, lines.size());

        // Slot 2 is emptied. The keyword screen is only opened and its RESULT_OK passed back, so
        // the map resets and searches again around its camera target.
        saveKeywords("books", "");
        shadowOf(activity).clickMenuItem(R.id.menu_keywords);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), MainMapActivity.RESULT_OK, null);
        finishTasks();
        // The lists held from before are the map's live lists. Reset emptied them, and the books
        // search put back one marker, one label and one line.
        assertEquals(2, markers.size());
        assertEquals(1, lines.size());
    }

    @Test
    public void tappingAMarkerShowsThePlacesDetails() throws Exception {
        MainMapActivity activity = searchedMap("cafe");
        // openPopup taps the marker and runs the detail task before reading the popup.
        Dialog popup = openPopup(activity, "Corner Cafe");
        assertEquals("Corner Cafe", text(popup, R.id.biz_name));
        assertEquals("12 Main St", text(popup, R.id.biz_street));
        assertEquals("Alderbrook KS", text(popup, R.id.biz_city_state));
        assertEquals("(555) 010-0101", text(popup, R.id.biz_phone));
        // The types are joined with two spaces.
        assertEquals("cafe  food", text(popup, R.id.biz_types));
        assertEquals(4.5f, ((RatingBar) popup.findViewById(R.id.biz_rating_bar)).getRating(), 0.01f);
    }

    @Test
    public void tappingALabelShowsItsPlaceAndAFailedDetailSaysCommError() throws Exception {
        MainMapActivity activity = searchedMap("books");
        // The books search gives one result, so marker 0 is the result and marker 1 is its label.
        Marker label = MapContents.markers(map(activity)).get(1);
        Point corner = map(activity).getProjection().toScreenLocation(label.options.position);
        int width = label.options.icon.bitmap.getWidth();
        int height = label.options.icon.bitmap.getHeight();
        // The anchor fractions turn the projected point into the icon's centre. For anchor (0, 1)
        // and a 100 by 40 bitmap, the tap lands at x + 50, y - 20.
        tap(activity, corner.x + (0.5f - label.options.anchorU) * width, corner.y + (0.5f - label.options.anchorV) * height);
        finishTasks();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Main Street Books", text(popup, R.id.biz_name));
        // It has no rating and no website.
        assertEquals(View.GONE, popup.findViewById(R.id.biz_rating_bar).getVisibility());
        assertEquals(View.GONE, popup.findViewById(R.id.biz_website).getVisibility());
        popup.dismiss();

        // With this reference the detail request fails, and comm_error shows instead of a popup.
        result(activity, "Main Street Books").setReference("closed-down");
        openPopup(activity, "Main Street Books");
        assertEquals(app.getString(R.string.comm_error), latestMessage());
    }

    @Test
    public void walkAndDriveRoutesDrawALineAndReportDistanceAndTime() throws Exception {
        MainMapActivity activity = searchedMap("cafe");
        List<Polyline> lines = MapContents.polylines(map(activity));
        // The expected texts use StubServer's own distance formula and speeds, so they follow
        // whatever those are.
        double metres = StubServer.distance(LAT, LON, 40.006, -100.005);
        openPopup(activity, "Brookside Pizza & Cafe").findViewById(R.id.biz_walkroute).performClick();
        // DirectionsThread posts the result from a plain thread, so awaitMessage polls the main
        // looper for it.
        assertEquals("'Brookside Pizza & Cafe' walking distance: " + PoiUtils.formatDistance((int) Math.round(metres))
                + ". Time: " + PoiUtils.formatDuration((int) Math.round(metres / StubServer.WALK_SPEED)), awaitMessage());
        // The route is the last polyline added: two points, ending at the place.
        Polyline walk = lines.get(lines.size() - 1);
        assertEquals(app.getResources().getColor(R.color.walkRouteColor), walk.options.color);
        assertEquals(2, walk.options.points.size());
        assertEquals(40.006, walk.options.points.get(1).latitude, 1e-9);
        assertEquals(-100.005, walk.options.points.get(1).longitude, 1e-9);

        // A second route removes the walk line before the drive line is drawn.
        openPopup(activity, "Brookside Pizza & Cafe").findViewById(R.id.biz_driveroute).performClick();
        assertEquals("'Brookside Pizza & Cafe' driving distance: " + PoiUtils.formatDistance((int) Math.round(metres))
                + ". Time: " + PoiUtils.formatDuration((int) Math.round(metres / StubServer.DRIVE_SPEED)), awaitMessage());
        assertFalse(lines.contains(walk));
        assertEquals(app.getResources().getColor(R.color.driveRouteColor), lines.get(lines.size() - 1).options.color);
    }

    @Test
    public void routeWithoutAFixOrAServerSaysSo() throws Exception {
        MainMapActivity activity = searchedMap("cafe");
        // The fix is cleared after the search, so the route reports no_location at once without a
        // background thread.
        setFix(null);
        openPopup(activity, "Corner Cafe").findViewById(R.id.biz_walkroute).performClick();
        assertEquals(app.getString(R.string.no_location), latestMessage());

        setFix(fix(LAT, LON));
        // The proxy on port 1 makes the directions request fail on its thread, hence awaitMessage.
        System.setProperty("http.proxyPort", "1");
        openPopup(activity, "Corner Cafe").findViewById(R.id.biz_driveroute).performClick();
        assertEquals(app.getString(R.string.comm_error), awaitMessage());
    }

    @Test
    public void callingFromThePopupDialsItsDigits() throws Exception {
        MainMapActivity activity = searchedMap("cafe");
        Dialog popup = openPopup(activity, "Corner Cafe");
        // Tapping the phone keeps only its digits, so (555) 010-0101 dials tel:5550100101, and the
        // popup closes.
        popup.findViewById(R.id.biz_phone).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:5550100101", call.getDataString());
        assertFalse(popup.isShowing());
    }

    @Test
    public void sharingAPlaceByEmailOrSms() throws Exception {
        MainMapActivity activity = searchedMap("cafe");
        // The shared text is name, street, city and state, then a full stop and the phone number.
        String shared = "Corner Cafe, 12 Main St, Alderbrook KS. (555) 010-0101";
        openPopup(activity, "Corner Cafe").findViewById(R.id.send_listing_email).performClick();
        // The email intent is wrapped in a chooser, so the real intent sits in its EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Corner Cafe", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(shared, email.getStringExtra(Intent.EXTRA_TEXT));

        openPopup(activity, "Corner Cafe").findViewById(R.id.send_listing_sms).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(shared, sms.getStringExtra("sms_body"));
    }

    @Test
    public void savingAPlaceToastsAndShowsItSavedNextTime() throws Exception {
        MainMapActivity activity = searchedMap("cafe");
        Dialog popup = openPopup(activity, "Corner Cafe");
        // Before saving, the add row shows and the check row is hidden.
        assertEquals(View.GONE, popup.findViewById(R.id.biz_poi_check_row).getVisibility());
        popup.findViewById(R.id.biz_poi_add).performClick();
        assertEquals("Corner Cafe was added to your saved places.", ShadowToast.getTextOfLatestToast());

        // A fresh popup for the same place shows it as saved: add row hidden, check row visible.
        popup = openPopup(activity, "Corner Cafe");
        assertEquals(View.GONE, popup.findViewById(R.id.biz_poi_add_row).getVisibility());
        assertEquals(View.VISIBLE, popup.findViewById(R.id.biz_poi_check_row).getVisibility());
        assertEquals("Corner Cafe", PoiStore.getInstance(app).loadListings().get(0).getName());
    }

    @Test
    public void myLocationShowsTheAddressOfTheFixToShare() throws Exception {
        MainMapActivity activity = searchedMap("cafe");
        // Each address line ends with a newline in the popup and a space in the SMS, as the two
        // expected strings show.
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "1 Town Sq");
        address.setAddressLine(1, "Alderbrook KS");
        shadowOf(activity.geocoder).setFromLocation(Collections.singletonList(address));
        shadowOf(activity).clickMenuItem(R.id.menu_my_location);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("1 Town Sq\nAlderbrook KS\n", text(popup, R.id.curr_loc));
        popup.findViewById(R.id.send_loc_sms).performClick();
        assertEquals("My location: 1 Town Sq Alderbrook KS ",
                shadowOf(activity).getNextStartedActivity().getStringExtra("sms_body"));

        // An empty address list is treated like no location.
        shadowOf(activity.geocoder).setFromLocation(Collections.<Address>emptyList());
        shadowOf(activity).clickMenuItem(R.id.menu_my_location);
        assertEquals(app.getString(R.string.no_location), latestMessage());
    }
}
