package com.jalnetec.app.atlasbook.commonui;

import android.widget.BaseAdapter;

class AdapterReadyListenerImpl
    implements AdapterReadyListener
{

    public void onAdapterReady(BaseAdapter adapter, Integer indexes[])
    {
        activity.listView.setAdapter(adapter);
        activity.filterIndices = indexes;
        if(adapter.isEmpty())
            activity.emptyView.setVisibility(0);
        else
            activity.emptyView.setVisibility(8);
    }

    final LocWizardChooseListActivity activity;

    AdapterReadyListenerImpl(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
