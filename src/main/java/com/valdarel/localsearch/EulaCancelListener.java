/*
 * Finishes the activity when the licence dialog is cancelled without a choice, so dismissing it
 * counts the same as refusing.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.content.DialogInterface;

final class EulaCancelListener implements DialogInterface.OnCancelListener {
	private final Activity activity;

	EulaCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
