/*
 * Handles a click on the clear control by saving the search state, passing an empty string to
 * valueOrNotAvailable, and then showing the soft keyboard.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final SingleSearchActivity activity;

    ClearSearchListener(SingleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.saveSearchState();
        this.activity.valueOrNotAvailable("");
        // The keyboard is shown last, after the state has already been saved and reset.
        this.activity.inputMethodManager.showSoftInput(this.activity.searchBox, 0);
    }
}
