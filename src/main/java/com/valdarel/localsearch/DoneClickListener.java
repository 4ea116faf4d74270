/*
 * Click handler that ends keyword editing: it hides the soft keyboard, stores the keywords through
 * the activity and closes the activity with RESULT_OK.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class DoneClickListener implements View.OnClickListener {
	final KeywordsActivity activity;
	
	DoneClickListener(KeywordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Requires a focused view, because its window token is read without a null check.
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		// Saving comes before setResult and finish, so the keywords are stored before the activity
		// goes away.
		activity.saveKeywords();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
