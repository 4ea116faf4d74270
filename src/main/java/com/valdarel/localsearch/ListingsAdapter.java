/*
 * Array adapter that renders each listing as a row showing its name and the distance text stored
 * in its marker id, with the detail panel collapsed.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class ListingsAdapter extends ArrayAdapter {
    public ListingsAdapter(Context context, List list) {
        super(context, R.layout.listings_item, list);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        Activity activity = (Activity) getContext();
        // A recycled row view is reused; only a null view is inflated fresh.
        if (view == null) {
            view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.listings_item, null);
        }
        Listing p = (Listing) getItem(position);
        ((TextView) view.findViewById(R.id.listing_name)).setText(p.getName());
        ((TextView) view.findViewById(R.id.listing_distance)).setText(p.getMarkerId());
        // Reset on every bind so a recycled row never shows another listing's expanded detail.
        view.findViewById(R.id.listing_detail).setVisibility(View.GONE);

        return view;
    }
}
