/*
 * Click handler that blanks the text of every keyword field in its KeywordsActivity, leaving the
 * fields themselves in place.
 */
package com.valdarel.localsearch;

import android.view.View;
import android.widget.EditText;

final class ClearClickListener implements View.OnClickListener {
	final KeywordsActivity activity;

	ClearClickListener(KeywordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The array is read from the activity on each click; an empty array makes the click do
		// nothing.
		EditText[] textFields = activity.keywordInputs;
		int fieldsLength = textFields.length;
		for(int i = 0; i < fieldsLength; i++) {
			EditText textField = textFields[i];
            textField.setText("");
        }
	}

}
