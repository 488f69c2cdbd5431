/*
 * Handles row clicks in multi-choice lists: copies the ListView's check state for the row into
 * DialogParams.checkedItems and reports it to multiChoiceListener.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class MultiChoiceItemClickListener implements AdapterView.OnItemClickListener {

    final ListView listView;
    final DialogParams params;
    final DialogDelegate controller;

    MultiChoiceItemClickListener(DialogParams params, ListView listView, DialogDelegate controller) {
        this.params = params;
        this.listView = listView;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        // In CHOICE_MODE_MULTIPLE the ListView toggles the row before this callback runs, so
        // isItemChecked already holds the new state.
        if (params.checkedItems != null) {
            params.checkedItems[position] = this.listView.isItemChecked(position);
        }
        params.multiChoiceListener.onClick(controller.dialog, position,
                this.listView.isItemChecked(position));
    }
}
