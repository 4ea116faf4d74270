/*
 * Toggles a listing row's detail panel on tap: a hidden panel starts a detail task for that row's
 * listing, and a shown panel is hidden again.
 */
package com.valdarel.localsearch;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

final class ListingClickListener implements AdapterView.OnItemClickListener {
    final ListingsActivity activity;
    private final ListView listView;

    ListingClickListener(ListingsActivity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Set on every tap, including taps that only hide the panel.
        activity.selectedView = view;
        LinearLayout detail = (LinearLayout) view.findViewById(R.id.listing_detail);
        if (detail.getVisibility() == View.GONE) {
            new ListingDetailTask(activity, activity, (Listing) listView.getItemAtPosition(position));
        } else {
            detail.setVisibility(View.GONE);
        }
    }
}
