/*
 * Checks the date picked in the event wizard. A date that Utilities.isDateInFuture rejects gets an
 * error asking for today or a future date. Any other date is stored in the list's selectedDate
 * before the start text is refreshed.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class EventWizardDateListener implements DatePickerDialog.OnDateSetListener
{
    //
    // Fields
    //

    final EventWizardList list;


    //
    // Constructors
    //

    EventWizardDateListener(EventWizardList i_list)
    {
        this.list = i_list;
    }


    //
    // Public
    //

    @Override
    public void onDateSet(DatePicker i_view, int i_year, int i_monthOfYear,
            int i_dayOfMonth)
    {
        if (!Utilities.isDateInFuture(i_year, i_monthOfYear, i_dayOfMonth))
        {
            DialogLauncher.showErrorResId(R.string.IDS_SPECIFY_TODAY_OR_FUTURE_DATE);
        }
        else
        {
            // The month is passed through unchanged, so it stays zero-based as DatePicker supplies
            // it, e.g. March arrives as 2.
            list.selectedDate.set(i_year, i_monthOfYear, i_dayOfMonth);
            list.refreshStartText();
        }
    }

}
