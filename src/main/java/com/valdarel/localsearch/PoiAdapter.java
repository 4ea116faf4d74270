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

/**
 * One row per saved listing, showing its name, address, tappable phone and a delete button.
 */
final class PoiAdapter extends ArrayAdapter<Listing> {

    public PoiAdapter(Context context, List<Listing> listings) {
        super(context, R.layout.poi_list_item, listings);
    }
    
    @Override
    public final View getView(int p, View v1, ViewGroup v2) {
        // The context must be an Activity. It is used for calls and the delete dialog.
        Activity activity = (Activity)getContext();
        // A recycled row is reused and only inflated when none is given.
        if (v1 == null) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            v1 = layoutInflater.inflate(R.layout.poi_list_item, null);
        }
        Listing listing = getItem(p);
        TextView t1 = (TextView) v1.findViewById(R.id.poi_name);
        t1.setText(listing.getName());
        TextView t2 = (TextView) v1.findViewById(R.id.poi_addr);
        t2.setText(listing.getNumber() + " " + listing.getAddress()
        + " " + listing.getCity() + " " + listing.getState());
        String phone = listing.getPhone();
        TextView t3 = (TextView) v1.findViewById(R.id.poi_ph);
        if (phone != null) {
            t3.setText(listing.getPhone());
            t3.setOnClickListener(new PhoneClickListener(this, phone, activity));
        } else {
            // A recycled row may still hold another listing's phone and its listener.
            t3.setText(null);
            t3.setOnClickListener(null);
        }
        ImageButton b = (ImageButton)v1.findViewById(R.id.poi_delete);
        // New listeners are bound on every call, so a recycled row acts on its current listing.
        b.setOnClickListener(new DeleteClickListener(this, activity, listing));
        return v1;
    }
}
