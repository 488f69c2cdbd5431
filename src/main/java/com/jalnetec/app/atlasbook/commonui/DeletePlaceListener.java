/*
 * Dialog confirm handler that deletes the selected recent place by its id and then reloads the
 * chooser list.
 */
package com.jalnetec.app.atlasbook.commonui;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.Place;

class DeletePlaceListener
    implements android.content.DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        // selectedIndex must be a valid index into modTimeList; the -1 left by a cleared selection
        // would make get throw.
        Place place = (Place)activity.modTimeList.get(activity.selectedIndex);
        UiEngine.initialize(activity).getChHelper().getRecentsTable().deleteById(place.getId());
        activity.refreshList();
    }

    final LocWizardChooseListActivity activity;

    DeletePlaceListener(LocWizardChooseListActivity activity)
    {
        this.activity = activity;
    }
}
