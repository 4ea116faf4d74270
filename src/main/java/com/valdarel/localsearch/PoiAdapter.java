/*
 * Binds saved listings to list rows, filling in name, address and phone and attaching fresh click
 * listeners for calling and deleting on every bind.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

final class PoiAdapter extends ArrayAdapter<Listing> {

    public PoiAdapter(Context context, List<Listing> listings) {
        super(context, R.layout.poi_list_item, listings);
    }
    
    @Override
    public final View getView(int position, View row, ViewGroup parent) {
        // The adapter's context must be an Activity, because the listeners it creates start
        // activities and show dialogs from it; POIActivity passes itself.
        Activity activity = (Activity)getContext();
        // A null row means there is nothing to recycle, so a new one is inflated; otherwise the
        // old row's views are overwritten below.
        if (row == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(R.layout.poi_list_item, null);
        }
        Listing listing = getItem(position);
        TextView nameText = (TextView) row.findViewById(R.id.poi_name);
        nameText.setText(listing.getName());
        TextView addressText = (TextView) row.findViewById(R.id.poi_addr);
        addressText.setText(listing.getNumber() + " " + listing.getAddress()
        + " " + listing.getCity() + " " + listing.getState());
        String phone = listing.getPhone();
        TextView phoneText = (TextView) row.findViewById(R.id.poi_ph);
        if (phone != null) {
            phoneText.setText(listing.getPhone());
            phoneText.setOnClickListener(new PhoneClickListener(this, phone, activity));
        } else {
            // A recycled row may still hold another listing's phone and its listener.
            phoneText.setText(null);
            phoneText.setOnClickListener(null);
        }
        ImageButton delete = (ImageButton)row.findViewById(R.id.poi_delete);
        // A new listener is made on each bind, so a recycled row deletes the listing it now shows,
        // not the one it was first built for.
        delete.setOnClickListener(new DeleteClickListener(this, activity, listing));
        return row;
    }
}
