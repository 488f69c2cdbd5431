/*
 * Applies a server message dialog's outcome on the handler thread it is posted to; for codes 2000,
 * 3000 and 4000 it first dismisses the progress dialog.
 */
package com.jalnetec.app.atlasbook.startup;

class DialogActionRunnable implements Runnable {

	final ServerMessageDialog dialog;
	final int action;
	final boolean accepted;

	DialogActionRunnable(ServerMessageDialog dialog, int action, boolean optional) {
		this.dialog = dialog;
		this.action = action;
		this.accepted = optional;
	}

	@Override
	public void run() {
		// Codes match ServerMessageDialog's codeAccept, codeDecline and codeOpenUrl. For accept
		// and decline a true flag calls the callback's onDone, and for open-URL it removes the
		// task from its host. A false flag reports an error with a null exception when a task is
		// attached. Other codes do nothing.
		switch (action) {
			case 2000:
				if (accepted) {
					dialog.dismissDialog();
					dialog.callback.onDone();
				} else {
					dialog.dismissDialog();
					if (dialog.task != null) {
						dialog.task.postError(dialog.activity, null);
					}
				}
				break;
			case 3000:
				if (accepted) {
					dialog.dismissDialog();
					dialog.callback.onDone();
				} else {
					dialog.dismissDialog();
					if (dialog.task != null) {
						dialog.task.postError(dialog.activity, null);
					}
				}
				break;
			case 4000:
				if (accepted) {
					dialog.dismissDialog();
					if (dialog.task != null) {
						dialog.task.getContext().removeTask(dialog.task);
					}
				} else {
					dialog.dismissDialog();
					if (dialog.task != null) {
						dialog.task.postError(dialog.activity, null);
					}
				}
				break;
		}
	}
}
