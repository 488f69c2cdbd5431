/*
 * Installs a freshly built adapter on the activity's list and records the index map that
 * LocWizardItemClickListener uses to turn filtered row positions back into original list
 * positions.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.widget.BaseAdapter;

class LocWizardAdapterCallback implements AdapterReadyListener {
    final LocWizardChooseListActivity activity;


    LocWizardAdapterCallback(LocWizardChooseListActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onAdapterReady(BaseAdapter adapter, Integer[] originalIndex) {
        activity.listView.setAdapter(adapter);
        activity.filterIndices = originalIndex;
    }

}
