/*
 * Commits the pending ratingIndex into dateIndex and then calls applyRating, so a later revert
 * goes back to this value.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class EventTimeListener
        implements DialogInterface.OnClickListener
{
    final EventWizardList list;

    EventTimeListener(EventWizardList list)
    {
        this.list = list;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        this.list.dateIndex = this.list.ratingIndex;
        this.list.applyRating();
    }
}
