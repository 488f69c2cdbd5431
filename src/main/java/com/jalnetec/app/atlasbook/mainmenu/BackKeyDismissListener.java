/*
 * Closes dialog 3 and cancels the pending request with argument true when the back key goes down.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
    final MainMapController owner;

    BackKeyDismissListener(MainMapController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            owner.dismissDialog(3);
            owner.cancelRequest3(true);
        }
        // False leaves the event unconsumed, so the dialog's default key handling still runs.
        return false;
    }
}
