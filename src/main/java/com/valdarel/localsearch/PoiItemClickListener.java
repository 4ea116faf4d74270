/*
 * Returns the tapped listing from the saved-places list to whichever activity started it, as a
 * result extra, and then closes the list.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final POIActivity activity;
    private final ListView listView;

    PoiItemClickListener(POIActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int rowIndex,
            long rowId) {
        Listing listing = (Listing) this.listView
                .getItemAtPosition(rowIndex);
        Intent result = new Intent();
        // Storing the Listing as an extra requires it to be serializable or parcelable; the caller
        // reads it back under the key "listing".
        result.putExtra("listing", listing);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
