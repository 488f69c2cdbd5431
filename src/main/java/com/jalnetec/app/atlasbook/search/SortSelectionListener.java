/*
 * Stores the spinner position in list.selectedPosition on each selection; clearing the selection
 * keeps the last stored position.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

class SortSelectionListener implements AdapterView.OnItemSelectedListener {

    final AbsBusinessResultList list;

    SortSelectionListener(AbsBusinessResultList l) {
        this.list = l;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        list.selectedPosition = pos;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
