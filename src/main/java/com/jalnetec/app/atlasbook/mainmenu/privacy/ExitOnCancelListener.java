/*
 * Cancel handler for problem dialog 63114 that takes the exitApp path: finish the activity, then
 * post a delayed ShowMessageRunnable.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class ExitOnCancelListener implements OnCancelListener {

	final PrivacyManager parent;

	ExitOnCancelListener(PrivacyManager act) {
		parent = act;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		parent.exitApp();
	}
}
