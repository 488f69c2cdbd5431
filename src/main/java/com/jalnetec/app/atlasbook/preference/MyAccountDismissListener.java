/*
 * Dialog button listener that removes account dialog 0, so showing it again builds a new one.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class MyAccountDismissListener implements DialogInterface.OnClickListener{

	final MyAccountActivityForGBB mac;
	
	MyAccountDismissListener(MyAccountActivityForGBB mac)
	{
		this.mac = mac;
	}
	
	public void onClick(DialogInterface idialog, int id) {
		mac.removeDialog(0);
	}
}
