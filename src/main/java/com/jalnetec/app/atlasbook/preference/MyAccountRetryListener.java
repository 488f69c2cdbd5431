/*
 * Dialog button listener that removes account dialog 0 and then shows dialog 1 in its place.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class MyAccountRetryListener implements DialogInterface.OnClickListener{

	final MyAccountActivityForGBB mac;
	
	MyAccountRetryListener(MyAccountActivityForGBB mac)
	{
		this.mac = mac;
	}
	
	public void onClick(DialogInterface idialog, int id) {
		mac.removeDialog(0);
		mac.showDialog(1);
	}
}
