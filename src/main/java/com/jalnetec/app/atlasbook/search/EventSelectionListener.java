package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Stores the chosen rating index, which is not applied until it is confirmed.
 */
class EventSelectionListener
        implements DialogInterface.OnClickListener
{
    final EventWizardList list;

    EventSelectionListener(EventWizardList paramEventWizardList)
    {
        this.list = paramEventWizardList;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.list.ratingIndex = paramInt;
    }
}
