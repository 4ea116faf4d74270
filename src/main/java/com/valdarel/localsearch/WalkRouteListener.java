/*
 * Requests walking directions from the device's last known location to a listing when the popup's
 * walk button is tapped; it matches DriveRouteListener except for the travel mode.
 */
package com.valdarel.localsearch;

import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.view.View;

import com.google.android.gms.location.LocationClient;

final class WalkRouteListener implements View.OnClickListener {
    private final Dialog dialog;
    private final LocationClient locationApiClient;
    private final DirectionsHandler router;
    private final Listing listing;
    private final Context context;

    WalkRouteListener(Dialog dialog,
            LocationClient locationApiClient,
            DirectionsHandler directionsHandler,
            Listing listing,
            Context context) {
        this.dialog = dialog;
        this.locationApiClient = locationApiClient;
        this.router = directionsHandler;
        this.listing = listing;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Closing the popup first means the later route display or message is not covered by it.
        this.dialog.dismiss();
        Location curr_loc = this.locationApiClient.getLastLocation();
        // No directions are requested when getLastLocation has no known location and returns null;
        // the user sees a no-location message instead.
        if (curr_loc != null) {
            this.router.fetchDirections(listing.getName(),
                    curr_loc.getLatitude(), curr_loc.getLongitude(),
                    listing.getLat(), listing.getLon(),
                    TravelMode.WALK);
        } else {
            PoiUtils.showMessage(this.context, this.context.getString(R.string.no_location));
        }
    }
}
