/*
 * Shows every saved point of interest in a list; tapping a row returns that listing to the calling
 * activity and finishes, while each row's own buttons call or delete.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.List;

public class POIActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi);

        setupActionBar();

        // All listings are read from the store once here; later deletions update the adapter
        // directly instead of reloading.
        List<Listing> listings = PoiStore.getInstance(getApplicationContext()).loadListings();
        ListView listView = (ListView) this.findViewById(R.id.poi_list);
        listView.setAdapter(new PoiAdapter(this, listings));
        listView.setOnItemClickListener(new PoiItemClickListener(this, listView));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        // The action bar's up arrow, enabled in setupActionBar, navigates to the parent activity.
        case android.R.id.home:
            NavUtils.navigateUpFromSameTask(this);
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    /** Set up the {@link android.app.ActionBar}. */
    private void setupActionBar() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
