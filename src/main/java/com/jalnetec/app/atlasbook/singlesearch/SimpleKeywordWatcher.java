/*
 * Watches keyword edits and remembers the text as it was before each change. A real change
 * refreshes the clear icon while the activity is resumed and stores the current keyword as the
 * activity result. It also reloads suggestions unless the edit came from the program.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;

class SimpleKeywordWatcher implements TextWatcher {

    // Original text in the edit text
    private String lastText;

    final SingleSearchActivity owner;

    SimpleKeywordWatcher(SingleSearchActivity anOwner) {
        owner = anOwner;
    }

    /**
     * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
     *      int, int, int)
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lastText = s.toString();
    }

    /**
     * Text is changing, refresh the suggestions.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Edits that leave the text as it was, such as replacing "a" with "a", stop here.
        if (s.toString().equals(lastText)) {
            return;
        }

        if (owner.resumed) {
            owner.updateClearIcon();
        }
        // Set the back intent for future usage
        Intent result = new Intent();
        // SingleSearchBox reads this same extra from its intent to prefill its text.
        result.putExtra("map_original_keyword", owner.getSearchKeyword());
        owner.setResult(Activity.RESULT_OK, result);

        // programmaticEdit lets the activity change the text without triggering a suggestion load.
        if (!owner.programmaticEdit) {
            owner.loadSuggestions();
        }
    }

}
