/*
 * Tracks which row of the activity's list is currently selected, storing -1 when the selection is
 * lost.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

class LocWizardItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final LocWizardChooseListActivity activity;

    LocWizardItemSelectedListener(LocWizardChooseListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // This is the position in the shown list and is not remapped through filterIndices.
        activity.selectedIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        activity.selectedIndex = -1;
    }

}
