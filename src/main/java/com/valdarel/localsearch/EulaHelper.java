/*
 * Shows the licence dialog until the user accepts it. showEulaIfNeeded reads the stored flag from
 * the private "eula" preferences. If the flag is unset, it builds a cancelable dialog whose text
 * comes from the "eula" asset. Accepting stores the flag, while refusing or cancelling finishes
 * the activity.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

public final class EulaHelper {

	public static boolean showEulaIfNeeded(Activity activity) {
		final SharedPreferences preferences = activity.getSharedPreferences("eula", Activity.MODE_PRIVATE);
		boolean eulaAccepted = preferences.getBoolean("eula.accepted", false);
		if(!eulaAccepted) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.eula_title);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.eula_accept, new EulaAcceptListener(preferences, activity));
			builder.setNegativeButton(R.string.eula_refuse, new EulaRefuseListener(activity));
			builder.setOnCancelListener(new EulaCancelListener(activity));
			builder.setMessage(readEulaText(activity));
			builder.create().show();
		}

		// Returns the flag as read before the dialog was shown. False means the dialog is up and
		// continuation depends on EulaAcceptedCallback.
		return eulaAccepted;
	}

	private static CharSequence readEulaText(Activity activity) {
		CharSequence charSequence;
		BufferedReader bufferedReader = null;

		try {
			bufferedReader = new BufferedReader(new InputStreamReader(activity.getAssets().open("eula")));
			StringBuilder stringBuilder = new StringBuilder();
			String line = null;
			do {
				// readLine strips line terminators, so a newline is appended to each line; at end
				// of stream the builder itself is returned.
				if ((line = bufferedReader.readLine()) != null) {
					stringBuilder.append(line).append('\n');
				} else {
					charSequence = stringBuilder;
					return charSequence;
				}
			} while (true);
		} catch (IOException ioException) {
			// A missing or unreadable asset gives an empty dialog body instead of an exception.
			charSequence = "";
		} finally {
			// Runs on both the normal return and the error path.
			closeQuietly(bufferedReader);
		}

		return charSequence;
	}

	/**
	 * Swallows close errors and skips a null reader, which is what remains when opening the asset
	 * failed.
	 */
	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioException) {
		}
	}
}
