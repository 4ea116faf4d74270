/*
 * Searches listings for the saved keywords around a map centre and puts one marker per listing on
 * the map. start allows only one task at a time under a class lock and shows a progress dialog.
 * doInBackground drops blank keywords and calls LocalSearchApi.searchListings. onPostExecute runs
 * on the UI thread: it gives each keyword that has hits a marker shape, adds the markers, shows
 * per-keyword counts and passes a SearchResult to the callback before freeing the slot.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class KeywordSearchTask extends AsyncTask {
	private final Callback listener;
	private final Activity activity;
	private final LatLng center;
	private final GoogleMap mapView;
	/**
	 * Computed from the map by PoiUtils.searchRadius when the task is built, so it reflects the
	 * map as it was when the search started.
	 */
	private final int radius;
	private ProgressDialog progressDialog;
	/**
	 * The running task; like lastStartTime it is guarded by the class lock, and onPostExecute
	 * clears it.
	 */
	private static KeywordSearchTask currentTask;
    private static long lastStartTime;

	private KeywordSearchTask(Callback callback, Activity activity, GoogleMap mapView, LatLng center) {
		listener = callback;
		this.activity = activity;
		this.mapView = mapView;
		this.center = center;
        radius = PoiUtils.searchRadius(mapView);
	}

	public static void start(Callback callback, Activity activity, GoogleMap mapView, LatLng center, List saved_keyword) {
		synchronized(KeywordSearchTask.class) {
            // A new search starts only if none is running or the current one began more than 20000
            // ms ago. For example, a tap 5 s after a start is ignored, while one 25 s after a
            // start replaces currentTask.
            if(currentTask == null || System.currentTimeMillis() - lastStartTime > 20000L) {
                currentTask = new KeywordSearchTask(callback, activity, mapView, center);
                currentTask.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.searching));
                lastStartTime = System.currentTimeMillis();
				// The keyword list is wrapped in a one-element array, which doInBackground unwraps
				// as params[0].
				currentTask.execute(new List[] {saved_keyword});
			}
		}
	}

	/**
	 * Each listing records the bitmap's intrinsic size and the shape code and is indexed by its
	 * new marker's id, so a listing can be looked up from a marker id.
	 */
	private void addMarkers(List listings, GoogleMap map, Bitmap bitmap, int markerType, Map listingMapping) {
		for(Iterator iterator = listings.iterator(); iterator.hasNext(); ) {
			Listing listing = (Listing)iterator.next();
			Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
			listing.setWidth(drawable.getIntrinsicWidth());
			listing.setHeight(drawable.getIntrinsicHeight());
			listing.setMarkerType(markerType);
			// Anchor (0, 0) pins the icon's top-left corner to the listing's coordinates.
			Marker listingMarker = map.addMarker(new MarkerOptions()
						.position(new LatLng(listing.getLat(), listing.getLon()))
							.title(listing.getName())
								.icon(BitmapDescriptorFactory.fromBitmap(bitmap))
									.anchor(0.0F, 0.0F));
			listingMapping.put(listingMarker.getId(), listing);
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		List savedList = ((List[])params)[0];

		List nameList = new ArrayList();
		for (Iterator iterator = savedList.iterator(); iterator.hasNext();) {
			SavedKeyword savedKeyword = (SavedKeyword)iterator.next();
            // Null, empty and whitespace-only keywords are skipped; the untrimmed text is what
            // gets sent.
            if(savedKeyword.text != null && savedKeyword.text.trim().length() > 0) {
                nameList.add(savedKeyword.text);
            }
		}
		// With no usable keyword no request is made and an empty map is returned, which
		// onPostExecute treats as success with no markers. A null map means the request failed.
		Map mapResult = nameList.size() <= 0 ? new LinkedHashMap() :
				LocalSearchApi.searchListings(
						(String[]) nameList.toArray(new String[0]),
						center.latitude,
						center.longitude,
						radius);

		return mapResult;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onPostExecute(Object result) {
		Map mapResult = (Map)result;

		HashMap listingMapping = new HashMap();
		Map markerShapes = new LinkedHashMap();
		if (mapResult != null) {
			int shapeIndex = 0;
			Bitmap bitmap;
			for (Iterator iterator = mapResult.entrySet().iterator(); iterator.hasNext();) {
				Entry entry = (Entry)iterator.next();
				String key = (String)entry.getKey();
				List listings = (List)entry.getValue();
				if(listings.size() > 0) {
                    // Shapes go in order to keywords that have hits. Once the shapes run out,
                    // every further keyword gets shapes[0] instead of wrapping around; with n
                    // shapes, keywords n+1, n+2 and later all get shapes[0].
                    MarkerShape markerShape = ShapeBitmaps.shapes[shapeIndex >= ShapeBitmaps.shapes.length ? 0 : shapeIndex];
                    bitmap = ShapeBitmaps.createBitmap(markerShape);
                    // The shape's integer code from ShapeBitmaps.shapeMap is stored on each of the
                    // keyword's listings.
                    addMarkers(listings, mapView, bitmap, ((Integer) ShapeBitmaps.shapeMap.get(markerShape)).intValue(), listingMapping);
					markerShapes.put(key, markerShape);
					shapeIndex++;
				}

                // A count toast is shown for every keyword, including keywords with zero listings.
                Toast.makeText(
						activity,
						activity.getString(R.string.toast_find) + " " + listings.size() + activity.getString(R.string.toast_unit) + " '" + key + "'",
						Toast.LENGTH_SHORT)
								.show();
			}

			// The markers are already on the map when the callback receives this result.
			SearchResult searchResult = new SearchResult(listingMapping, markerShapes);
			listener.onResult(ResultType.KWD_SEARCH, searchResult);
		} else {
            PoiUtils.showMessage(activity, activity.getString(R.string.comm_error));
		}

		// Dismissal and clearing currentTask happen after both success and failure, so a new start
		// is accepted right away.
		progressDialog.dismiss();
		synchronized (KeywordSearchTask.class) {
			currentTask = null;
		}
	}
}
