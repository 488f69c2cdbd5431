/*
 * Stores the tapped rating choice in ratingIndex as a pending value; EventTimeListener commits it
 * to dateIndex.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class EventSelectionListener
        implements DialogInterface.OnClickListener
{
    final EventWizardList list;

    EventSelectionListener(EventWizardList list)
    {
        this.list = list;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.list.ratingIndex = which;
    }
}
