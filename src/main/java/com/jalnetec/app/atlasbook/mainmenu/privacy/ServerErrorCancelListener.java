/*
 * Cancel handler for server-error dialog 63004 that reports status 1, the same result as its OK
 * item.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class ServerErrorCancelListener implements OnCancelListener {

	final PrivacyManager parent;

	ServerErrorCancelListener(PrivacyManager act) {
		parent = act;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		parent.privacyListener.onStatusChanged(1);
	}
}
