/*
 * Shows six text fields, one per keyword slot, and fills them from PoiStore when the screen is
 * created. saveKeywords writes each field back to its slot. Field index i always maps to slot i +
 * 1, both when loading and when saving. The Clear and Done listeners are handed the activity
 * itself, so they can reach keywordInputs and saveKeywords.
 */
package com.valdarel.localsearch;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

/**
 * Edits the six keyword slots. Done saves them and returns RESULT_OK; Clear empties the fields.
 */
public class KeywordsActivity extends Activity {
    /**
     * Package-visible because OtherScreensTest sets and reads these fields directly.
     */
    EditText[] keywordInputs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keywords);
        // The array order is the slot mapping: keyword1 at index 0 through keyword6 at index 5.
        keywordInputs = new EditText[] {
            (EditText) findViewById(R.id.keyword1), (EditText) findViewById(R.id.keyword2),
            (EditText) findViewById(R.id.keyword3), (EditText) findViewById(R.id.keyword4),
            (EditText) findViewById(R.id.keyword5), (EditText) findViewById(R.id.keyword6)
        };
        // Slot ids run from 1 to 6, one per field.
        for (SavedKeyword keyword : PoiStore.getInstance(this).loadKeywords()) {
            // Slot 6 lands at index 5. A stored id outside 1 to 6 throws
            // ArrayIndexOutOfBoundsException here.
            keywordInputs[keyword.id - 1].setText(keyword.text);
        }
        findViewById(R.id.keywords_clear).setOnClickListener(new ClearClickListener(this));
        findViewById(R.id.keywords_done).setOnClickListener(new DoneClickListener(this));
    }

    final void saveKeywords() {
        PoiStore store = PoiStore.getInstance(this);
        for (int i = 0; i < keywordInputs.length; i++) {
            // Every slot is written in order 1 to 6, including slots whose field is empty.
            store.saveKeyword(i + 1, keywordInputs[i].getText().toString());
        }
    }
}
