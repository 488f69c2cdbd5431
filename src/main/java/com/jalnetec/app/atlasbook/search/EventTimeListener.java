package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

/**
 * Commits the pending rating into the date index, then applies the rating.
 */
class EventTimeListener
        implements DialogInterface.OnClickListener
{
    final EventWizardList list;

    EventTimeListener(EventWizardList paramEventWizardList)
    {
        this.list = paramEventWizardList;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.list.dateIndex = this.list.ratingIndex;
        this.list.applyRating();
    }
}
