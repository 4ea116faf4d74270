/*
 * Opens the listings screen for the current search result, passing its listings as a list extra
 * and, when a last location is known, that location as a latitude-longitude array; with no search
 * result the click does nothing.
 */
package com.valdarel.localsearch;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import java.util.ArrayList;

final class OpenListingsListener implements View.OnClickListener {
    final MainMapActivity activity;

    OpenListingsListener(MainMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.searchResult != null) {
            Intent i = new Intent(activity, ListingsActivity.class);
            i.putExtra("listing", new ArrayList(activity.searchResult.listingsByMarker.values()));
            Location l = activity.locationProvider.getLastLocation();
            if (l != null) {
                i.putExtra("lastKnownLoc", new double[]{l.getLatitude(), l.getLongitude()});
            }

            activity.startActivity(i);
        }

    }
}
