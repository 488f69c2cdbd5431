/*
 * Key listener that dismisses the dialog on the menu key and returns true to consume it; other
 * keys return false and reach the dialog's normal handling. The event action is not checked, so
 * both the down and the up event of the menu key trigger it.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyDismissListener implements DialogInterface.OnKeyListener {
    final NavigationDialogs owner;

    KeyDismissListener(NavigationDialogs owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
        boolean retval = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                dialog.dismiss();
                retval = true;
                break;
            default:
                break;
        }
        return retval;
    }
}
