package com.jalnetec.app.atlasbook.feature;

import android.view.View;
import android.widget.AdapterView;

/**
 * Mirrors the spinner's current choice into the activity's selectedIndex field, so the activity
 * can read it later without querying the spinner.
 */
class BundleSpinnerListener implements AdapterView.OnItemSelectedListener {
    final BundleListActivity activity;

    BundleSpinnerListener(BundleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        activity.selectedIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        // -1 marks that nothing is selected; any reader must handle it before using the value as
        // an index.
        activity.selectedIndex = -1;
    }
}
