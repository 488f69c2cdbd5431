/*
 * Dialog confirm handler that removes the selected favorite from the favorite store by its record
 * id and then reloads the list.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;

class RemoveSelectedListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        // The entry at selectedIndex must be a SavedPlace and the index must be valid; otherwise
        // the cast or get throws before anything is deleted.
        int recordId = ((SavedPlace)activity.favoriteList.get(activity.selectedIndex)).getRecordId();
        UiEngine.initialize(activity).getChHelper().getFavoriteStore().deleteById(recordId);
        activity.refreshList();
        activity.refreshList();
    }

    final LocWizardChooseListActivity activity;

    RemoveSelectedListener(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
