/*
 * Commits the pending typeIndex into startIndex and then calls applyType, so the value is
 * committed before applyType runs.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class EventOkListener
        implements DialogInterface.OnClickListener
{
    final EventWizardList list;

    EventOkListener(EventWizardList list)
    {
        this.list = list;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.list.startIndex = this.list.typeIndex;
        this.list.applyType();
    }
}
