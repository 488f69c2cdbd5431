/*
 * Dialog button listener that removes account dialog 1, so the next showDialog(1) builds it again.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class MyAccountCancelListener implements DialogInterface.OnClickListener{
	
	final MyAccountActivityForGBB mac;
	
	MyAccountCancelListener(MyAccountActivityForGBB mac)
	{
		this.mac = mac;
	}
	
	public void onClick(DialogInterface idialog, int id) {
		mac.removeDialog(1);
	}
}
