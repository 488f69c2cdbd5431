package com.jalnetec.app.atlasbook.singlesearch;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 
 * Keyword text changing listener.
 */
class KeywordTextWatcher implements TextWatcher {

    // Original text in the edit text
    private String lastText;

    final SingleSearchActivity owner;

    KeywordTextWatcher(SingleSearchActivity anOwner) {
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
        // The text from before the edit is kept so that no-op changes can be spotted.
        lastText = s.toString();
    }

    /**
     * Text is changing, refresh the suggestions.
     * 
     * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
     *      int, int)
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // If the text is unchanged, for example when it is set to the same value, the refresh is
        // skipped.
        if (s.toString().equals(lastText)) {
            return;
        }

        if (owner.resumed) {
            owner.updateClearIcon();
        }
        // Set the back intent for future usage
        Intent result = new Intent();
        result.putExtra("map_original_keyword", owner.getSearchKeyword());
        owner.setResult(Activity.RESULT_OK, result);

        // Suggestions are not reloaded while a completion is being applied or during a
        // programmatic edit.
        if (!owner.searchBox.isPerformingCompletion() && !owner.programmaticEdit) {
            owner.loadSuggestions();
        }
        // When the box becomes empty, the drop-down is shown again after 500 ms.
        if (owner.searchBox.length() == 0) {
            Handler handler = new Handler();
            handler.postDelayed(new ShowDropDownTask(this), 500);
        }

    }

}
