/*
 * Runs the activity's pendingAction, which must be non-null here since it is called unchecked,
 * then finishes the activity.
 */
package com.jalnetec.app.atlasbook.theme.dialog;

class FinishAfterRunnable implements Runnable {
	final AlertDialogActivity activity;

	FinishAfterRunnable(AlertDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.pendingAction.run();
		this.activity.finish();
	}
}
