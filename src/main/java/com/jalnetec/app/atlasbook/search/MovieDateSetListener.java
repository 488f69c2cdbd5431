/*
 * Accepts a date from the picker for a movie wizard. A past date shows an error and changes
 * nothing; any other date is stored, shown, and sortIndex is set to 2 before the sort selection is
 * refreshed. The month arrives zero-based from the picker and is passed on unchanged.
 */
package com.jalnetec.app.atlasbook.search;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.alvedor.DROIDRAZR.R;

class MovieDateSetListener implements DatePickerDialog.OnDateSetListener {

    final MovieWizardList list;

    MovieDateSetListener(MovieWizardList l) {
        this.list = l;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int day) {
        if (!list.isNotPastDate(year, month, day)) {
            DialogLauncher.showErrorResId(R.string.IDS_SPECIFY_TODAY_OR_FUTURE_DATE);
            return;
        }
        list.selectedDate.set(year, month, day);
        list.updateDateLabel();
        // sortIndex is set before updateSortSelection so the refresh uses the new value.
        list.sortIndex = 2;
        list.updateSortSelection();
    }
}
