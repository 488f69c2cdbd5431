/*
 * Finishes the held activity when its dialog is cancelled, e.g. by a touch outside the store-page
 * dialog.
 */
package com.alvedor.DROIDRAZR;

import android.content.DialogInterface;

class CancelFinishListener implements DialogInterface.OnCancelListener {
	
	final DROIDRAZR activity;
	
	CancelFinishListener(DROIDRAZR inActivity) {
		activity = inActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
