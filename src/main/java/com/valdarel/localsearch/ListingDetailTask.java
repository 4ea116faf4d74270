/*
 * Fetches extra details for one listing in the background and caches successful results by
 * reference across all instances. On a cache hit the constructor calls the callback synchronously
 * and never executes the task. On a miss it shows a progress dialog and starts execution.
 * onPostExecute then either caches and reports the filled listing or shows an error.
 */
package com.valdarel.localsearch;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

public final class ListingDetailTask extends AsyncTask {
	private final Callback listener;
	private final Context context;
	private final Listing listing;
	/**
	 * Static, so it lasts for the whole process; each entry maps a reference to the listing object
	 * that was filled.
	 */
	private static Map listingCache = new HashMap();
	private ProgressDialog progressDialog;

	public ListingDetailTask(Callback callback, Context context, Listing listing) {
		this.listener = callback;
		this.listing = listing;
		this.context = context;
        Listing cached = (Listing)listingCache.get(listing.getReference());
        if(cached != null) {
            callback.onResult(ResultType.LISTING_DETAIL, cached);
        } else {
            progressDialog = ProgressDialog.show(context, "", context.getString(R.string.wait));
            execute(new Listing[] {
                listing
            });
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Fills the listing passed in place; the Boolean tells onPostExecute whether parsing
		// completed.
		return Boolean.valueOf(LocalSearchApi.fillListingDetails(((Listing[])params)[0]));
	}

	@Override
	protected void onPostExecute(Object result) {
		boolean succeeded = ((Boolean)result).booleanValue();
		progressDialog.dismiss();
        if(succeeded) {
            // Only complete fetches are cached, so a failed reference is tried again on the next
            // request.
            listingCache.put(listing.getReference(), listing);
			listener.onResult(ResultType.LISTING_DETAIL, listing);
		} else {
            PoiUtils.showMessage(context, context.getString(R.string.comm_error));
		}
	}
}
