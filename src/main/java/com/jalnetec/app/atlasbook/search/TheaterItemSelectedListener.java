package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tracks the highlighted row so later actions use it; clearing the selection keeps the old
 * position.
 */
class TheaterItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
    final TheaterResultList resultList;

    TheaterItemSelectedListener(TheaterResultList theaterresultlist) {
        resultList = theaterresultlist;
    }

    @Override
    public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
        resultList.selectedPosition = i;
    }

    @Override
    public void onNothingSelected(AdapterView adapterview) {
    }
}
