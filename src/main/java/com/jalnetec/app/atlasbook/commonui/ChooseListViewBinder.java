/*
 * Renders each airport cursor row as one line built from columns 1, 2 and 3. For example, values
 * "ABC", "North" and "Town" give "ABC - North , Town".
 */
package com.jalnetec.app.atlasbook.commonui;

import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

class ChooseListViewBinder implements SimpleCursorAdapter.ViewBinder {
    final LocWizardChooseListActivity activity;

    ChooseListViewBinder(LocWizardChooseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean setViewValue(View view,
                                Cursor cursor,
                                int columnIndex) {
        // columnIndex is ignored, so every bound view gets the full line. Returning true tells
        // SimpleCursorAdapter the view is handled, so its default binding is skipped.
        String text = cursor.getString(1) + " - " + cursor.getString(2) + " , " + cursor.getString(3);
        TextView textView = (TextView)view;
        textView.setText(text);
        return true;
    }
}
