/*
 * Cancel listener for dialog 63107 that replaces that dialog with dialog 63112.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class DenyCancelListener implements OnCancelListener {

	final PrivacyManager parent;

	DenyCancelListener(PrivacyManager act) {
		parent = act;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Dismissed first so dialog 63107 is closed before showAskSetting2Screen removes and shows
		// 63112.
		dialog.dismiss();
		parent.showAskSetting2Screen();
	}
}
