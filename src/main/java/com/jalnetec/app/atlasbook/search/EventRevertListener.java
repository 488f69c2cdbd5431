/*
 * Discards a pending rating choice by restoring ratingIndex from dateIndex, the value last
 * committed by EventTimeListener.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class EventRevertListener
        implements DialogInterface.OnClickListener
{
    final EventWizardList list;

    EventRevertListener(EventWizardList list)
    {
        this.list = list;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.list.ratingIndex = this.list.dateIndex;
    }
}
