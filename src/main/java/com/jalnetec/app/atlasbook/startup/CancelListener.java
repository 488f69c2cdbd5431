/*
 * Cancelling the dialog shown by ShowCancelableDialog calls the no-argument onError on that
 * runnable's owner, so cancellation is treated as an error.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final ShowCancelableDialog owner;
	
	CancelListener(ShowCancelableDialog owner) {
		this.owner = owner;
	}
	
	public void onCancel(final DialogInterface dialog) {
		owner.owner.onError();
	}
}
