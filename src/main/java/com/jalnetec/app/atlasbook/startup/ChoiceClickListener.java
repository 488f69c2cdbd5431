/*
 * Click handler for the confirm dialog that acts on the dialog's owning task. Outside test mode
 * the task is removed from its context; in test mode it is started.
 */
package com.jalnetec.app.atlasbook.startup;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.AppConfig;

class ChoiceClickListener implements
		DialogInterface.OnClickListener {
	private final ConfirmDialogRunnable confirmRunnable;

	ChoiceClickListener(ConfirmDialogRunnable confirmDialogRunnable) {
		this.confirmRunnable = confirmDialogRunnable;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (!AppConfig.isTestModeEnabled()) {
			this.confirmRunnable.owner.getContext().removeTask(this.confirmRunnable.owner);
		} else {
			this.confirmRunnable.owner.getContext().startTask(this.confirmRunnable.owner);
		}
	}
}
