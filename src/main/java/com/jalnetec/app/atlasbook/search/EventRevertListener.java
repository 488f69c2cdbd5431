package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Drops the pending rating by restoring the committed date index.
 */
class EventRevertListener
        implements DialogInterface.OnClickListener
{
    final EventWizardList list;

    EventRevertListener(EventWizardList paramEventWizardList)
    {
        this.list = paramEventWizardList;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.list.ratingIndex = this.list.dateIndex;
    }
}
