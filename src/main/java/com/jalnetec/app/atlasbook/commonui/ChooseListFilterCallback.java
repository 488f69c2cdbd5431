/*
 * Takes a freshly filtered adapter and installs it on the activity's list. It also stores the map
 * from filtered rows back to source rows and shows the empty view only when nothing matched.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.BaseAdapter;

class ChooseListFilterCallback implements AdapterReadyListener {
    final LocWizardChooseListActivity activity;

    ChooseListFilterCallback(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdapterReady(BaseAdapter adapter, Integer[] indexes) {
        activity.listView.setAdapter(adapter);
        // The item-click listener uses these indexes to turn a filtered position back into its
        // source row; while this stays null, positions are used as they are.
        activity.filterIndices = indexes;
        if (adapter.isEmpty()) {
            activity.emptyView.setVisibility(View.VISIBLE);
        } else {
            activity.emptyView.setVisibility(View.GONE);
        }
    }
}
