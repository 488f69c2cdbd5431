/*
 * OK item handler for server-error dialog 63004: removeDialog drops the cached instance so the
 * next show rebuilds it, then status 1 is reported.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ServerErrorOkListener implements OnClickListener {

	final PrivacyManager parent;

	ServerErrorOkListener(PrivacyManager act) {
		parent = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		parent.activity.removeDialog(63004);
		parent.privacyListener.onStatusChanged(1);
	}
}
