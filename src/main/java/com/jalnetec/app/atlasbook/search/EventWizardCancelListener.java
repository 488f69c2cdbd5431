/*
 * On dialog cancel, resets the pending typeIndex to the committed startIndex, which drops any type
 * choice that was not confirmed.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class EventWizardCancelListener
        implements DialogInterface.OnCancelListener
{
    final EventWizardList list;

    EventWizardCancelListener(EventWizardList list)
    {
        this.list = list;
    }

    public void onCancel(DialogInterface dialog)
    {
        this.list.typeIndex = this.list.startIndex;
    }
}
