/*
 * Carries out a confirmed deletion by removing the listing from the persistent store first and
 * then from the list adapter of the delete button that asked.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.content.DialogInterface;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;
    private final Activity activity;
    private final Listing listing;

    ConfirmDeleteListener(DeleteClickListener parent,
            Activity activity,
            Listing listing) {
        this.parent = parent;
        this.activity = activity;
        this.listing = listing;
    }
    
    @Override
    public final void onClick(DialogInterface d, int buttonId) {
        PoiStore.getInstance(this.activity).removeListing(listing);
        this.parent.adapter.remove(listing);
        // Redraws the list so the removed row disappears.
        this.parent.adapter.notifyDataSetChanged();
    }
}
