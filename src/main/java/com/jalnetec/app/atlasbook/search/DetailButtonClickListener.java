/*
 * Forwards a click from any view it is attached to onDetailButtonClicked on the detail activity,
 * which holds the actual logic.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class DetailButtonClickListener implements View.OnClickListener {
    final DetailViewActivity activity;

    DetailButtonClickListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onDetailButtonClicked();
    }
}
