/*
 * Settings screen that inflates its preference list from the preferences XML resource;
 * PreferenceFragment stores the values in the default shared preferences.
 */
package com.valdarel.localsearch;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public final class SettingsFragment extends PreferenceFragment {
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		addPreferencesFromResource(R.xml.preferences);
	}
}
