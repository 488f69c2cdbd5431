/*
 * Button handler that dismisses the dialog and returns the owning update task to its host through
 * startTask; CancelAndFinishListener does the same on cancel.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

class CancelConfirmClickListener implements
		DialogInterface.OnClickListener {
	CancelConfirmClickListener(UpdateAvailableTask owner) {
		this.owner = owner;
	}

	
	
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		owner.getContext().startTask(owner);
	}
	
	final UpdateAvailableTask owner;
}
