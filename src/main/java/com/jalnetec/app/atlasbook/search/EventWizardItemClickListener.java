package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * Positions 0, 1 and 2 open the start, type and rating dialogs. Other positions do nothing.
 */
class EventWizardItemClickListener
        implements AdapterView.OnItemClickListener
{
    final EventWizardList list;

    EventWizardItemClickListener(EventWizardList paramEventWizardList)
    {
        this.list = paramEventWizardList;
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
    {
        if (paramInt == 0)
            this.list.showStartDialog().show();
        else if (paramInt == 1)
            this.list.showTypeDialog().show();
        else if (paramInt == 2)
            this.list.showRatingDialog().show();
    }
}
