/*
 * Click listener that opens a new favorite through the activity, whichever view was clicked.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;

class LocWizardButtonClickListener implements View.OnClickListener {
    final LocWizardChooseListActivity activity;

    LocWizardButtonClickListener(LocWizardChooseListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openNewFavorite();
    }
}
