/*
 * Dialog button handler that finishes its TestBTConnectionActivity; the test screen's
 * non-cancelable opening notice uses it for OK.
 */
package com.jalnetec.app.atlasbook.bt;

import android.content.DialogInterface;

class DialogCloseListener implements DialogInterface.OnClickListener {
	final TestBTConnectionActivity activity;

	DialogCloseListener(TestBTConnectionActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
