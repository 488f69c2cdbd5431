/*
 * A click on the footer advances the detail activity's screen view to its next screen.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class DetailFooterClickListener implements View.OnClickListener {
    final DetailViewActivity activity;

    DetailFooterClickListener(DetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.screenView.nextScreen();
    }
}
