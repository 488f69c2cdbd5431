package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Sets the type index back to the start index.
 */
class EventWizardConfirmListener
        implements DialogInterface.OnClickListener
{
    final EventWizardList list;

    EventWizardConfirmListener(EventWizardList paramEventWizardList)
    {
        this.list = paramEventWizardList;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.list.typeIndex = this.list.startIndex;
    }
}
