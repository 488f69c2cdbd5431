/*
 * Dialog button handler that finishes the MyAccountActivityForGBB screen, whichever button was
 * pressed.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class FinishOnClickListener implements DialogInterface.OnClickListener {
	final MyAccountActivityForGBB	activity;

	FinishOnClickListener(MyAccountActivityForGBB a) {
		activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
