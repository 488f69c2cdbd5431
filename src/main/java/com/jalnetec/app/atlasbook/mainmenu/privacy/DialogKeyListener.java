/*
 * Key handler for dialog 63104 that turns a back-key press into a status 7 change and swallows the
 * search key and a long-pressed menu key.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;

import com.jalnetec.app.util.log.Logger;

class DialogKeyListener implements OnKeyListener {
	final PrivacyManager parent;

	DialogKeyListener(PrivacyManager act) {
		parent = act;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean handled = false;
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			Logger.debug(this, "KEYCODE_BACK");
			// Stored before removeDialog so the dismiss that follows sees KEYCODE_BACK and skips
			// the server call.
			parent.setLastKeyPressedCode(keyCode);
			parent.activity.removeDialog(63104);
			parent.privacyListener.onStatusChanged(7);
			handled = true;
		}
		// consume the search key and a long-pressed menu key
		else if ((keyCode == KeyEvent.KEYCODE_SEARCH &&
				event.getRepeatCount() == 0) || (keyCode == KeyEvent.KEYCODE_MENU && 
				event.isLongPress() && !event.isCanceled()))
			handled = true;
		// Returning false lets every other key reach the dialog's default handling.
		return handled;
	}
}
