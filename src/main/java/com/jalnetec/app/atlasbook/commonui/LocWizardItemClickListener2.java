/*
 * Converts a row tap into the location type that the row stands for.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reports the location source of the tapped row (one of the TYPE_ values) to the list's source.
 */
class LocWizardItemClickListener2 implements AdapterView.OnItemClickListener {
    /**
     * Its itemTypes array must line up one-to-one with the adapter rows.
     */
    final LocWizardListView listView;

    LocWizardItemClickListener2(LocWizardListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Position indexes itemTypes directly, so a tap beyond the end of the array would throw.
        listView.source.onResult(listView.itemTypes[position]);
    }
}
