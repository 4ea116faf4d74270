/*
 * Handles a row's delete button by asking the user to confirm; the removal itself happens only in
 * ConfirmDeleteListener, which showConfirm attaches to the dialog's OK button.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.view.View;

final class DeleteClickListener implements View.OnClickListener {
    final PoiAdapter adapter;
    private final Activity activity;
    private final Listing listing;

    DeleteClickListener(PoiAdapter adapter, Activity activity, Listing listing) {
        this.adapter = adapter;
        this.activity = activity;
        this.listing = listing;
    }

    @Override
    public final void onClick(View view) {
        // The prompt is two localized fragments around the listing name, joined with single
        // spaces.
        String message = this.activity.getString(R.string.poi_delete_content1)
                + " " + listing.getName() + " "
                + this.activity.getString(R.string.poi_delete_content2);
        PoiUtils.showConfirm(activity, message, new ConfirmDeleteListener(this, activity, listing));
    }
}
