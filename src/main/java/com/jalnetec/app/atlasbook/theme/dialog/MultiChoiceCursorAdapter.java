/*
 * Cursor adapter for multi-choice lists: each row shows the label column, and its checked state
 * comes from the checked column of the same cursor row.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.ListView;

import com.alvedor.DROIDRAZR.R;

class MultiChoiceCursorAdapter extends CursorAdapter {

    private final int checkedColumnIndex;
    private final int labelColumnIndex;
    final DialogParams params;
    final ListView listView;

    MultiChoiceCursorAdapter(DialogParams params, Context context, Cursor cursor,
                             boolean autoRequery, ListView listView) {
        super(context, cursor, autoRequery);
        this.params = params;
        this.listView = listView;

        final Cursor c = getCursor();

        // Both column names must be set in params before construction; getColumnIndexOrThrow
        // throws IllegalArgumentException when a column is missing.
        this.labelColumnIndex = c.getColumnIndexOrThrow(this.params.labelColumn);
        this.checkedColumnIndex = c.getColumnIndexOrThrow(this.params.checkedColumn);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final CheckedTextView text = (CheckedTextView) view.findViewById(R.id.text1);
        text.setText(cursor.getString(labelColumnIndex));
        // Only an int value of exactly 1 checks the row; 0 or any other value unchecks it, so each
        // rebind overwrites the ListView's check state with the cursor data.
        this.listView
                .setItemChecked(cursor.getPosition(), cursor.getInt(checkedColumnIndex) == 1);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // attachToRoot is false because the ListView adds the returned row itself.
        return this.params.inflater.inflate(
                R.layout.custom_alert_dialog_custom_list_view_multichoice, parent, false);
    }
}
