/*
 * Click handler for the search box: always requests the soft keyboard, and in landscape also opens
 * the suggestion drop-down.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.content.res.Configuration;
import android.view.View;

class SearchBoxClickListener implements View.OnClickListener {
    final SingleSearchActivity activity;

    SearchBoxClickListener(SingleSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.inputMethodManager.showSoftInput(this.activity.searchBox, 0);
        // In portrait only the keyboard is requested; the drop-down is opened only when the
        // orientation is landscape.
        if (this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.activity.searchBox.showDropDown();
        }
    }
}
