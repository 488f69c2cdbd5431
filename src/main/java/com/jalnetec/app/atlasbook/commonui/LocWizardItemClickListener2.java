package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Reports the position of the tapped row to the list's source, which looks up its TYPE_ value.
 */
class LocWizardItemClickListener2 implements AdapterView.OnItemClickListener {
    final LocWizardListView listView;

    LocWizardItemClickListener2(LocWizardListView listView) {
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        listView.source.onResult(position);
    }
}
