/*
 * Positive-button handler for the licence dialog. It records acceptance under the "eula.accepted"
 * key that EulaHelper reads, then notifies the activity if it implements EulaAcceptedCallback.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EulaAcceptListener implements DialogInterface.OnClickListener {
	private final SharedPreferences preferences;
	private final Activity activity;
	
	EulaAcceptListener(SharedPreferences preferences, Activity activity) {
		this.preferences = preferences;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// commit writes synchronously, so the flag is stored before the callback runs and a later
		// EulaHelper check sees it.
		preferences.edit().putBoolean("eula.accepted", true).commit();
		if (activity instanceof EulaAcceptedCallback) {
            ((EulaAcceptedCallback)activity).onEulaAccepted();
		}
	}

}
