/*
 * Hosts the settings fragment as the whole screen and keeps the text size setting enabled only
 * while the listing text setting is on. Preference changes are handled only between onResume and
 * onPause. Both up navigation and back set RESULT_OK before leaving, so the caller always receives
 * that result from this screen.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;

public class UserPreferenceActivity extends PreferenceActivity 
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private SettingsFragment settingsFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActionBar();
        settingsFragment = new SettingsFragment();
        FragmentManager fragmentManager = getFragmentManager();
        // Replacing android.R.id.content makes the fragment fill the activity instead of the
        // default preference list.
        fragmentManager.beginTransaction().replace(android.R.id.content, settingsFragment).commit();
    }
  
    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so changes are handled only while the
        // screen is in front; the fragment already exists by this point.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    /** Set up the {@link android.app.ActionBar}. */
    private void setupActionBar() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sp, String key) {
        if (key.equals(getString(R.string.pref_listing_text_key))) {
            // A missing value counts as true, which keeps the text size setting enabled.
            boolean hasText = sp.getBoolean(key, true);
            Preference pref = settingsFragment.findPreference(getString(R.string.pref_text_size_key));
            pref.setEnabled(hasText);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
        case android.R.id.home:
            // The result is set before navigating up, so the caller sees RESULT_OK, the same as
            // when back is pressed.
            setResult(Activity.RESULT_OK, new Intent());
            NavUtils.navigateUpFromSameTask(this);
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }
    
    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent());
        super.onBackPressed();
    }
}
