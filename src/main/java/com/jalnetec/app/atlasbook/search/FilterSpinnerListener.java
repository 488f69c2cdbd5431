/*
 * Copies the spinner selection into panel.mainView: the chosen position is passed as is, and
 * losing the selection passes -1, so the main view must accept -1 to mean no selection.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

class FilterSpinnerListener implements AdapterView.OnItemSelectedListener {

    final FindMainListController panel;

    FilterSpinnerListener(FindMainListController p) {
        this.panel = p;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        panel.mainView.setSelectedPosition(pos);
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
        panel.mainView.setSelectedPosition(-1);
    }
}
