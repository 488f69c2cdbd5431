/*
 * When the startup progress dialog is cancelled, this reports the cancellation as a failure
 * through the no-argument onError of its owner's holder.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class CancelCloseListener implements DialogInterface.OnCancelListener {
	final ShowStartupProgressDialog owner;
	
	CancelCloseListener(ShowStartupProgressDialog owner) {
		this.owner = owner;
	}
	
	public void onCancel(final DialogInterface dialog) {
		owner.holder.onError();
	}
}
