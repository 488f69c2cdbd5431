/*
 * Keeps the theater list's selectedPosition in step with keyboard or trackball selection. When the
 * selection clears, the last position stays unchanged.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

class TheaterItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    final TheaterResultList resultList;

    TheaterItemSelectedListener(TheaterResultList resultList) {
        this.resultList = resultList;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        resultList.selectedPosition = position;
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
