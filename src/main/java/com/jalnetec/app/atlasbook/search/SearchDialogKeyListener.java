/*
 * Cancels the owner's request when the back key goes down in a search dialog.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;
import android.view.KeyEvent;

class SearchDialogKeyListener implements DialogInterface.OnKeyListener {

    final SearchRequestHandler owner;

    SearchDialogKeyListener(SearchRequestHandler st) {
        owner = st;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int key, KeyEvent e) {
        // back key pressed
        if (key == 4 && e.getAction() == 0) {
            // Only ACTION_DOWN is checked, so a press cancels once and not again on release;
            // returning false still lets the dialog handle the key.
            owner.cancelRequest();
        }
        return false;
    }
}
