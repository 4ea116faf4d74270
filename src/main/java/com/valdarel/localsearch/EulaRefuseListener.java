/*
 * Negative-button handler for the licence dialog: it finishes the activity without storing
 * acceptance, so the flag stays unset and the next check shows the dialog again.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.content.DialogInterface;

final class EulaRefuseListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	EulaRefuseListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
