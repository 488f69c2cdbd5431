/*
 * Installs a ready adapter into the chooser activity's list and shows the empty view only when the
 * adapter has no items.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.view.View;
import android.widget.BaseAdapter;

class AdapterReadyListenerImpl
    implements AdapterReadyListener
{

    public void onAdapterReady(BaseAdapter adapter, Integer indexes[])
    {
        activity.listView.setAdapter(adapter);
        // Selection listeners map list positions through this array back to indexes in the full
        // list.
        activity.filterIndices = indexes;
        if(adapter.isEmpty())
            activity.emptyView.setVisibility(View.VISIBLE);
        else
            activity.emptyView.setVisibility(View.GONE);
    }

    final LocWizardChooseListActivity activity;

    AdapterReadyListenerImpl(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
