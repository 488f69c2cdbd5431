/*
 * Row click handler for the storage option dialog that closes it and, for one row, moves on.
 */
package com.jalnetec.app.atlasbook;

import android.view.View;
import android.widget.AdapterView;

class StorageOptionItemListener implements AdapterView.OnItemClickListener {
    final StorageOptionDialogActivity activity;

    StorageOptionItemListener(StorageOptionDialogActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // finish only marks the activity to close, so launchNextScreen still runs afterwards;
        // position 1, the second row, launches, while every other position just closes.
        this.activity.finish();
        switch (position) {
            case 1:
                this.activity.launchNextScreen();
                return;
            default:
                return;
        }
    }
}
