/*
 * Key handler for the progress dialog. On key-down, back starts cancelling through prepareCancel
 * and is consumed. A non-repeated search key is also consumed, and any other key is left to the
 * dialog.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements DialogInterface.OnKeyListener {
	ProgressKeyListener(PrivacyServerCallback callback) {
		owner = callback;
		
	}

	final PrivacyServerCallback owner;

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		int keyAction = event.getAction();

        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_DOWN == keyAction) {
            owner.prepareCancel();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0) {
            // consume the search key
            return true;
        }

       return false;
	}
}
