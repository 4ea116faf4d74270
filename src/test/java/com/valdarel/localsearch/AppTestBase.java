/*
 * Gives each screen test a fresh start. Before every test it clears KeywordSearchTask's
 * currentTask and ListingDetailTask's listingCache, starts StubServer, and routes AsyncTask work
 * to a paused executor, so nothing runs in the background until finishTasks. Helpers store the
 * EULA flag, keywords and GPS fix, launch through the package's launch intent, tap the map view
 * and read dialogs. The usual order is acceptEula, saveKeywords and setFix, then launch and
 * finishTasks; searchedMap does all of these in one call.
 */
package com.valdarel.localsearch;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.valdarel.localsearch.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Starts the server stand-in and runs the app's tasks on demand; helpers act as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** The made-up town of the server stand-in's places. */
    static final double LAT = 40.0;
    /**
     * Tests also measure distances from LAT, LON with StubServer.distance.
     */
    static final double LON = -100.0;

    Application app;
    StubServer server;
    /**
     * Holds the AsyncTask work started during a test until finishTasks runs it.
     */
    PausedExecutorService background;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // These static fields outlive a test in the same JVM, so without this reset one test's
        // search or cached details would carry into the next.
        ReflectionHelpers.setStaticField(KeywordSearchTask.class, "currentTask", null);
        ((Map) ReflectionHelpers.getStaticField(ListingDetailTask.class, "listingCache")).clear();
        server = new StubServer();
        background = new PausedExecutorService();
        // From here on, AsyncTask background work waits in background instead of running at once.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopServer() {
        server.stop();
        // Tests do not destroy their activities, so the PoiStore.close that
        // MainMapActivity.onDestroy would make is done here.
        PoiStore.close();
    }

    void acceptEula() {
        // Stores the flag in the "eula" preferences that the refusal test checks. commit writes it
        // before the next launch reads it.
        app.getSharedPreferences("eula", 0).edit().putBoolean("eula.accepted", true).commit();
    }

    void saveKeywords(String... keywords) {
        // Slots fill from 1 in argument order; slots beyond the last argument keep what they held.
        for (int i = 0; i < keywords.length; i++) {
            PoiStore.getInstance(app).saveKeyword(i + 1, keywords[i]);
        }
    }

    /** Gives the device a GPS fix, or none with a null location. */
    void setFix(Location location) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Replaces the GPS provider's last known location; a null location clears it.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** Runs the background work of the tasks started so far, then their results on the main thread. */
    void finishTasks() {
        // Background work runs first, so the results it posts are already queued on the main
        // looper when idle runs. The reverse order would leave them pending.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app as a phone's launcher does: the launch intent of the package. */
    MainMapActivity launch() throws ClassNotFoundException {
        // Launching through the manifest's launch intent also checks which activity is the
        // launcher. The cast below fails if that activity is not MainMapActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume, so the EULA check and the
        // connection in onCreate have already happened.
        return (MainMapActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The map started in the town with the EULA accepted and these keywords, its search done. */
    MainMapActivity searchedMap(String... keywords) throws ClassNotFoundException {
        acceptEula();
        saveKeywords(keywords);
        setFix(fix(LAT, LON));
        MainMapActivity activity = launch();
        // Runs the keyword search that the fix led to.
        finishTasks();
        return activity;
    }

    static GoogleMap map(MainMapActivity activity) {
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    static Listing result(MainMapActivity activity, String name) {
        // Matches by name in the current results. A place found by two keywords has two markers,
        // and the first one found is returned.
        for (Object listing : activity.searchResult.listingsByMarker.values()) {
            if (((Listing) listing).getName().equals(name)) {
                return (Listing) listing;
            }
        }
        throw new AssertionError("no result " + name);
    }

    /** Taps the map view at x, y. */
    static void tap(MainMapActivity activity, float x, float y) {
        View view = activity.getFragmentManager().findFragmentById(R.id.map).getView();
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp, so the pair reads as a tap and not a long press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps a few pixels right of and below the point, where a result's marker image lies. */
    static void tap(MainMapActivity activity, LatLng point) {
        Point p = map(activity).getProjection().toScreenLocation(point);
        tap(activity, p.x + 3, p.y + 3);
    }

    /** Taps the result's marker and returns the popup that its details open. */
    Dialog openPopup(MainMapActivity activity, String name) {
        Listing listing = result(activity, name);
        tap(activity, new LatLng(listing.getLat(), listing.getLon()));
        // The tap starts ListingDetailTask; its popup exists only after finishTasks.
        finishTasks();
        return ShadowDialog.getLatestDialog();
    }

    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The button's dialog callbacks can post work, so the main looper is idled before anything
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static String latestMessage() {
        // Throws NullPointerException if no alert dialog has been shown yet.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Waits for a message that a plain thread (DirectionsThread) posts to the main thread. */
    static String awaitMessage() throws InterruptedException {
        // Compared by identity with the dialog shown before, so an older message is never
        // returned.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // Up to 500 rounds of 10 ms, about 5 seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowAlertDialog.getLatestAlertDialog() != before) {
                return latestMessage();
            }
            Thread.sleep(10);
        }
        fail("no message");
        return null;
    }
}
