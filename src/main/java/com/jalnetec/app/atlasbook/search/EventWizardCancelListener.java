package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Cancelling the dialog drops the pending type by restoring the start index.
 */
class EventWizardCancelListener
        implements DialogInterface.OnCancelListener
{
    final EventWizardList list;

    EventWizardCancelListener(EventWizardList paramEventWizardList)
    {
        this.list = paramEventWizardList;
    }

    public void onCancel(DialogInterface paramDialogInterface)
    {
        this.list.typeIndex = this.list.startIndex;
    }
}
