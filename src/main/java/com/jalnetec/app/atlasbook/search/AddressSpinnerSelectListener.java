/*
 * Records the spinner's current choice in the shared selectedPosition field of AddressResultList
 * for that class to read later; clearing the selection leaves the last recorded value in place.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

class AddressSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    final AddressResultList resultList;

    AddressSpinnerSelectListener(AddressResultList resultList) {
        this.resultList = resultList;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        resultList.selectedPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
