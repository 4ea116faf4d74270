/*
 * Shows the listings passed in the starting intent. They are sorted by distance from the intent's
 * lastKnownLoc when that extra is present, and otherwise stay in the order they arrived. The row
 * that was tapped must be in selectedView before a detail result comes back. onResult then fills
 * that row's detail panel with the joined address and a call button, and makes the panel visible.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

/**
 * Lists the search results, nearest first when the last location is known. Tapping a row opens
 * its detail panel once ListingDetailTask reports back.
 */
public class ListingsActivity extends Activity implements Callback {
    /**
     * Must be set before onResult runs, or onResult throws NullPointerException. It is replaced,
     * not stacked, so only the latest tapped row is filled.
     */
    View selectedView;

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listings);
        // The list is sorted in place and then handed to the adapter, so the adapter shows the
        // sorted order.
        List listings = (List) getIntent().getSerializableExtra("listing");
        // Without this extra the list is not sorted at all.
        double[] lastKnownLoc = getIntent().getDoubleArrayExtra("lastKnownLoc");
        if (lastKnownLoc != null) {
            Collections.sort(listings, new DistanceComparator(this, lastKnownLoc));
        }
        ListView listView = (ListView) findViewById(R.id.listings_list);
        listView.setAdapter(new ListingsAdapter(this, listings));
        listView.setOnItemClickListener(new ListingClickListener(this, listView));
    }

    @Override
    public void onResult(ResultType result, Object message) {
        // The result type is not checked, so every callback is treated as a Listing with full
        // details.
        Listing listing = (Listing) message;
        // Parts are joined with single spaces: number 12, Main St, Alderbrook and KS give "12 Main
        // St Alderbrook KS", as the listings test expects. A null part prints as "null".
        View detail = selectedView.findViewById(R.id.listing_detail);
        ((TextView) detail.findViewById(R.id.listing_address)).setText(listing.getNumber() + " "
                + listing.getAddress() + " " + listing.getCity() + " " + listing.getState());
        Button call = (Button) detail.findViewById(R.id.listing_call);
        String phone = listing.getPhone();
        // GONE also hides a call button that an earlier result left visible in the same row.
        if (phone != null) {
            call.setText(phone);
            call.setOnClickListener(new CallClickListener2(this, phone));
            call.setVisibility(View.VISIBLE);
        } else {
            call.setVisibility(View.GONE);
        }
        detail.setVisibility(View.VISIBLE);
    }
}
