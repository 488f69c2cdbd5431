/*
 * Dialog confirm handler that deletes every entry in the favorite store reached through the UI
 * engine, then reloads the chooser list so the removed entries disappear from view.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class DeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        UiEngine.initialize(activity).getChHelper().getFavoriteStore().deleteAll();
        activity.refreshList();
    }

    final LocWizardChooseListActivity activity;

    DeleteConfirmListener(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
