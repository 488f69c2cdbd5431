/*
 * Keeps a RouteOptionMutiChoiceList's checkedItems array in step with clicks and toggles the row's
 * CheckedTextView for enabled positions.
 */
package com.jalnetec.app.atlasbook.navigation.util;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final RouteOptionMutiChoiceList listRef;

    ListItemClickListener(RouteOptionMutiChoiceList listRef) {
        this.listRef = listRef;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Clicks are ignored until checkedItems exists, and for positions whose enabledItems entry
        // is false; the list's checked state is recorded before the toggle.
        if ((listRef.checkedItems != null) && (listRef.enabledItems[position])) {
            listRef.checkedItems[position] = listRef.isItemChecked(position);
            View v = view.findViewById(listRef.textViewId);
            if (v != null && v instanceof CheckedTextView) {
                ((CheckedTextView) v).toggle();
            }
        }
    }

}
