/*
 * Cancel handler for an update dialog: it dismisses the dialog and passes the owning task back to
 * its host through startTask, without restarting anything.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class CancelAndFinishListener implements
		DialogInterface.OnCancelListener {
	CancelAndFinishListener(UpdateAvailableTask owner) {
		this.owner = owner;
	}

	public void onCancel(DialogInterface dialog)
	{
		dialog.dismiss();
		owner.getContext().startTask(owner);
	}
	
	final UpdateAvailableTask owner;
}
