package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;

class RemoveSelectedListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
        int j = ((SavedPlace)activity.favoriteList.get(activity.selectedIndex)).getRecordId();
        UiEngine.initialize(activity).getChHelper().getFavoriteStore().deleteById(j);
        activity.refreshList();
        activity.refreshList();
    }

    final LocWizardChooseListActivity activity;

    RemoveSelectedListener(LocWizardChooseListActivity locwizardchooselistactivity)
    {
        activity = locwizardchooselistactivity;
    }
}
