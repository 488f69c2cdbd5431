/*
 * Dialog confirm handler that deletes every row of the recents table reached through the UI
 * engine, then reloads the chooser list so the removed entries disappear from view.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class DeleteAllListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        UiEngine.initialize(activity).getChHelper().getRecentsTable().deleteAll();
        activity.refreshList();
    }

    final LocWizardChooseListActivity activity;

    DeleteAllListener(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
