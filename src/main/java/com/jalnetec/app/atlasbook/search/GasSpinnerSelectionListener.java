/*
 * Copies the selected position of an AdapterView into the gas result list's selectedPosition.
 * Clearing the selection leaves the previous value in place.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

class GasSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final GasResultList list;

    GasSpinnerSelectionListener(GasResultList parent) {
        this.list = parent;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int pos, long id) {
        list.selectedPosition = pos;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }

}
