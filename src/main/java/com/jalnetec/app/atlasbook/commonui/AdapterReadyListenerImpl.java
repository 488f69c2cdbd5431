package com.jalnetec.app.atlasbook.commonui;

import android.widget.BaseAdapter;

class AdapterReadyListenerImpl
    implements AdapterReadyListener
{

    public void onAdapterReady(BaseAdapter baseadapter, Integer ainteger[])
    {
        activity.listView.setAdapter(baseadapter);
        activity.filterIndices = ainteger;
        if(baseadapter.isEmpty())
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
