package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Stores the chosen type index, which is not applied until OK is pressed.
 */
class EventChoiceListener
        implements DialogInterface.OnClickListener
{
    final EventWizardList list;

    EventChoiceListener(EventWizardList paramEventWizardList)
    {
        this.list = paramEventWizardList;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.list.typeIndex = paramInt;
    }
}
