/*
 * Dialog button listener that removes account dialog 1 and then sends the privacy feedback through
 * the activity.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class MyAccountConfirmListener implements DialogInterface.OnClickListener{
	
	final MyAccountActivityForGBB mac;
	
	MyAccountConfirmListener(MyAccountActivityForGBB mac)
	{
		this.mac = mac;
	}
	
	public void onClick(DialogInterface idialog, int id) {
		mac.removeDialog(1);
		mac.postPrivacyFeedback();
	}
}
