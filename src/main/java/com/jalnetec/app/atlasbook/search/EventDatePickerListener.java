/*
 * Handles the start choice: index 0 sets selectedDate to now and shows the first initResults text,
 * while any other index opens the date picker dialog.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

import java.util.Calendar;

class EventDatePickerListener
        implements DialogInterface.OnClickListener
{
    final EventWizardList list;

    EventDatePickerListener(EventWizardList list)
    {
        this.list = list;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        if (which == 0)
        {
            this.list.selectedDate = Calendar.getInstance();
            this.list.setStartText(this.list.initResults[which]);
            return;
        }
        this.list.showDatePicker().show();
    }
}
