/*
 * Click listener that clears the activity's touchState flag if it is set, then toggles the detail
 * view.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class DetailToggleClickListener implements View.OnClickListener {
    final DetailViewActivity act;

    DetailToggleClickListener(final DetailViewActivity window) {
        this.act = window;
    }

    @Override
    public void onClick(View toggle) {

        if (act.touchState) {
            act.touchState = false;
        }

        act.toggleDetails();
    }

}
