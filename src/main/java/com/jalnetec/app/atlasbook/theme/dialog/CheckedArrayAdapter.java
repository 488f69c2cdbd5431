/*
 * Array adapter for multi-choice item lists that marks rows checked in the ListView from
 * DialogParams.checkedItems as each row view is built.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

class CheckedArrayAdapter extends ArrayAdapter {

    final ListView listView;
    final DialogParams params;

    CheckedArrayAdapter(DialogParams params, Context context, int resource, int textViewResourceId,
                        CharSequence[] objects, ListView listView) {
        super(context, resource, textViewResourceId, objects);
        this.params = params;
        this.listView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Rows are only ever checked here, never unchecked; a null checkedItems leaves every row
        // as the list already holds it, and a non-null array must cover every position shown.
        if (params.checkedItems != null) {
            boolean isItemChecked = params.checkedItems[position];
            if (isItemChecked) {
                this.listView.setItemChecked(position, true);
            }
        }
        return view;
    }
}
