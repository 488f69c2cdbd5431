/*
 * OK handler for problem dialog 63114 that removes the dialog and reports status 1, the same
 * status the server-error dialog uses.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class ProblemOkListener implements OnClickListener {

	final PrivacyManager parent;

	ProblemOkListener(PrivacyManager act) {
		parent = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.removeDialog(63114);
		parent.privacyListener.onStatusChanged(1);
	}
}
