package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class DeleteAllListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialoginterface, int i)
    {
        UiEngine.getInstance(activity).getDataManager().getPlaceStore().deleteAll();
        activity.refreshList();
    }

    final LocWizardChooseListActivity activity;

    DeleteAllListener(LocWizardChooseListActivity locwizardchooselistactivity)
    {
        activity = locwizardchooselistactivity;
    }
}
