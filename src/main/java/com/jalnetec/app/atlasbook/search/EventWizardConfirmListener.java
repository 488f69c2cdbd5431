/*
 * On click, resets typeIndex to the committed startIndex, which throws away the pending type
 * choice just as cancelling the dialog does.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class EventWizardConfirmListener
        implements DialogInterface.OnClickListener
{
    final EventWizardList list;

    EventWizardConfirmListener(EventWizardList list)
    {
        this.list = list;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.list.typeIndex = this.list.startIndex;
    }
}
