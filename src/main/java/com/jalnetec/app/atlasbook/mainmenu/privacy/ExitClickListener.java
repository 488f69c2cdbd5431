/*
 * Click handler for notice dialog 63002 that finishes the activity and then reports status 11
 * after a 50 ms delay.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.os.Handler;

class ExitClickListener implements OnClickListener {

	final PrivacyManager parent;

	ExitClickListener(PrivacyManager act) {
		parent = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.finishForExit();
		// The delayed task calls onStatusChanged(11) on the main thread.
		new Handler(parent.activity.getMainLooper()).postDelayed(new ListenerCallbackRunnable(this), 50);
	}
}
