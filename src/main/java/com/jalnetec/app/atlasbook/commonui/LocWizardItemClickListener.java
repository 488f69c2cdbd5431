/*
 * Handles a tap on a list row: maps the row to its category, copies that category's total and
 * count onto the activity, then starts geocoding the postal list at that position.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

import com.jalnetec.app.atlasbook.search.CategoryInfo;

class LocWizardItemClickListener implements AdapterView.OnItemClickListener {
    final LocWizardChooseListActivity activity;

    LocWizardItemClickListener(LocWizardChooseListActivity activity){
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // With a filter active, rows are remapped through filterIndices; e.g. with indices {4, 9},
        // tapping row 1 reads category 9.
        if (activity.filterIndices != null)
            position = activity.filterIndices[position];
        activity.contactAddressType = ((CategoryInfo) activity.categoryInfos.get(position)).getTotal();
        activity.contactId = ((CategoryInfo) activity.categoryInfos.get(position)).getCount();
        // Total and count are stored on the activity before startGeocode so the result can read them.
        activity.startGeocode(activity.postalList, position);
    }
}
