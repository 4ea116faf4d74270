/*
 * Runs the map screen. Once the EULA is accepted it connects the location client, and onConnected
 * centres the camera on the last fix. Searches go through updateForLocation, which starts
 * KeywordSearchTask with the stored keywords. The task's results come back through onResult and
 * are kept in searchResult, keyed by marker id. That map serves both labelLayer and the mapping of
 * marker taps to listings. The options menu opens the keyword, saved-place and settings screens
 * for a result. A RESULT_OK from each leads to a new search, a camera move or a label refresh.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.io.IOException;
import java.util.List;

/**
 * The map: searches the saved keywords around my location or a saved place, marks and labels the
 * results, and opens a result's popup when its marker or label is tapped.
 */
public class MainMapActivity extends Activity implements Callback, EulaAcceptedCallback,
        LocationClient.ConnectionCallbacks, GoogleMap.OnMarkerClickListener {
    /**
     * onActivityResult uses these request codes to tell which screen returned.
     */
    private static final int REQUEST_KEYWORDS = 1;
    private static final int REQUEST_POI = 2;
    private static final int REQUEST_SETTINGS = 3;
    /**
     * Used only when centring on the first fix; the move to a saved place keeps the current zoom.
     */
    private static final float ZOOM = 14;

    /**
     * Null until the first KWD_SEARCH result and again after resetMapState, so onMarkerClick and
     * showLabels check for null.
     */
    SearchResult searchResult;
    LocationClient locationProvider;
    /**
     * Package-visible; MapScreenTest feeds addresses to this geocoder through its shadow.
     */
    Geocoder geocoder;
    private GoogleMap map;
    private MapLabelLayer labelLayer;
    private DirectionsHandler directionsHandler;
    private Button listingsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        map.setOnMarkerClickListener(this);
        listingsButton = (Button) findViewById(R.id.listings_button);
        listingsButton.setOnClickListener(new OpenListingsListener(this));
        labelLayer = new MapLabelLayer(map);
        directionsHandler = new DirectionsHandler(this, map);
        locationProvider = new LocationClient(this, this);
        geocoder = new Geocoder(this);
        ShapeBitmaps.setDensity(getResources().getDisplayMetrics().densityDpi);
        // When this returns true the client connects at once. Otherwise connecting waits for
        // onEulaAccepted, so no fix is read and no search runs before the agreement is accepted.
        if (EulaHelper.showEulaIfNeeded(this)) {
            locationProvider.connect();
        }
    }

    @Override
    public void onEulaAccepted() {
        locationProvider.connect();
    }

    @Override
    public void onConnected() {
        // With no stored keywords the keyword screen opens, but the map still centres. The search
        // that uses the new keywords comes from onActivityResult once the screen returns
        // RESULT_OK.
        if (!PoiStore.getInstance(this).hasKeywords()) {
            startActivityForResult(new Intent(this, KeywordsActivity.class), REQUEST_KEYWORDS);
        }
        Location location = locationProvider.getLastLocation();
        // With no fix there is only a message and no camera move, so searchResult stays null.
        if (location == null) {
            PoiUtils.showMessage(this, getString(R.string.no_location));
            return;
        }
        // The callback is handed the fix and runs after the camera animation finishes.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(location.getLatitude(), location.getLongitude()), ZOOM),
                new CenterOnLocationCallback(this, location));
    }

    /**
     * Clears markers and polylines on the map, then the label overlays. Dropping searchResult
     * stops old marker ids from resolving to listings.
     */
    final void resetMapState() {
        map.clear();
        labelLayer.clearOverlays();
        searchResult = null;
    }

    final void updateForLocation(LatLng latLng) {
        // When offline, comm_error is shown and no task starts, so searchResult keeps its previous
        // value.
        if (!PoiUtils.isNetworkAvailable(this)) {
            PoiUtils.showMessage(this, getString(R.string.comm_error));
            return;
        }
        // Keywords are read at each search, so edits saved on the keyword screen apply to the next
        // search.
        KeywordSearchTask.start(this, this, map, latLng, PoiStore.getInstance(this).loadKeywords());
    }

    @Override
    public void onResult(ResultType result, Object message) {
        // Any other result type is taken to be a listing detail, and its popup opens.
        if (result == ResultType.KWD_SEARCH) {
            searchResult = (SearchResult) message;
            showLabels();
            // Only results inside the visible region are counted, so the label can be below the
            // total. With six results and five in view it reads "Listings (5)".
            int inView = PoiUtils.countInRegion(map.getProjection().getVisibleRegion(),
                    searchResult.listingsByMarker.values());
            listingsButton.setText(getString(R.string.listings) + " (" + inView + ")");
        } else {
            PoiUtils.showListingPopup(this, directionsHandler, locationProvider, (Listing) message);
        }
    }

    /** Clears the labels, then places them again when the listing text setting is on. */
    private void showLabels() {
        labelLayer.clearOverlays();
        // The setting counts as on when it was never stored, so labels show on a first run.
        if (searchResult != null && PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_listing_text_key), true)) {
            labelLayer.placeLabels(searchResult.listingsByMarker.values(), this);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // A tap on a result marker is found by its id in searchResult. A label marker has its own
        // id, so labelLayer maps it back to its listing.
        Listing listing = searchResult == null ? null
                : (Listing) searchResult.listingsByMarker.get(marker.getId());
        if (listing == null) {
            listing = labelLayer.findListingByMarkerId(marker.getId());
        }
        if (listing != null) {
            // The task is only constructed here. Its listing comes back through onResult, which
            // opens the popup.
            new ListingDetailTask(this, this, listing);
        }
        // Returning true consumes every tap, even on markers with no listing, so the map does not
        // apply its default marker handling.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_keywords:
            startActivityForResult(new Intent(this, KeywordsActivity.class), REQUEST_KEYWORDS);
            return true;
        case R.id.menu_poi:
            startActivityForResult(new Intent(this, POIActivity.class), REQUEST_POI);
            return true;
        case R.id.menu_settings:
            startActivityForResult(new Intent(this, UserPreferenceActivity.class), REQUEST_SETTINGS);
            return true;
        case R.id.menu_my_location:
            showMyLocation();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    private void showMyLocation() {
        Location location = locationProvider.getLastLocation();
        // addresses stays null without a fix or when the geocoder throws IOException. Both cases,
        // and an empty list, end in the no_location message.
        List<Address> addresses = null;
        if (location != null) {
            try {
                // Asks for at most one address.
                addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (IOException e) {
                addresses = null;
            }
        }
        if (addresses == null || addresses.isEmpty()) {
            PoiUtils.showMessage(this, getString(R.string.no_location));
        } else {
            PoiUtils.showCurrentLocation(this, addresses);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A screen that returns without RESULT_OK changes nothing, whatever the request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_KEYWORDS) {
            // The camera target is read before resetMapState, so the new search runs around where
            // the map is looking, not around the last fix.
            LatLng target = map.getCameraPosition().target;
            resetMapState();
            updateForLocation(target);
        } else if (requestCode == REQUEST_POI) {
            // POIActivity returns its chosen place in the "listing" extra. A missing extra would
            // throw NullPointerException on the next line.
            Listing listing = (Listing) data.getSerializableExtra("listing");
            LatLng latLng = new LatLng(listing.getLat(), listing.getLon());
            // newLatLng pans and keeps the zoom; CenterOnLatLngCallback gets the target once the
            // pan ends.
            map.animateCamera(CameraUpdateFactory.newLatLng(latLng), new CenterOnLatLngCallback(this, latLng));
        } else if (requestCode == REQUEST_SETTINGS) {
            // Redraws labels from the kept searchResult without searching again, so a changed
            // listing text setting shows at once.
            showLabels();
        }
    }

    @Override
    protected void onDestroy() {
        locationProvider.disconnect();
        PoiStore.close();
        super.onDestroy();
    }
}
