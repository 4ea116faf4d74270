/*
 * Saves the listing shown in a popup as a point of interest when its add button is tapped, then
 * closes the popup and reports the outcome in a short toast.
 */
package com.valdarel.localsearch;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class AddPoiClickListener implements View.OnClickListener {
    private final Dialog dialog;
    private final Context context;
    private final Listing listing;

    AddPoiClickListener(Dialog dialog, Context context, Listing listing) {
        this.dialog = dialog;
        this.context = context;
        this.listing = listing;
    }

    @Override
    public final void onClick(View view) {
        // The popup is dismissed before the store call, so it closes whatever the outcome of the
        // save.
        this.dialog.dismiss();
        int result = PoiStore.getInstance(this.context).addListing(listing);
        String message = this.listing.getName() + " "
                + this.context.getString(R.string.poi_add_ok);
        // Result codes from addListing: zero picks the duplicate message, any negative value picks
        // the failure message, and anything else keeps the success message built above.
        if (result == 0) {
            message = this.listing.getName() + " "
                    + this.context.getString(R.string.poi_duplicate);
        } else if (result < 0) {
            message = this.context.getString(R.string.poi_failed);
        }
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
    }
}
