/*
 * Opens the dialog for the tapped wizard row: row 0 opens the start dialog, row 1 the type dialog
 * and row 2 the rating dialog, and any other position is ignored.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;
import android.widget.AdapterView;

class EventWizardItemClickListener
        implements AdapterView.OnItemClickListener
{
    final EventWizardList list;

    EventWizardItemClickListener(EventWizardList list)
    {
        this.list = list;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        if (position == 0)
            this.list.showStartDialog().show();
        else if (position == 1)
            this.list.showTypeDialog().show();
        else if (position == 2)
            this.list.showRatingDialog().show();
    }
}
