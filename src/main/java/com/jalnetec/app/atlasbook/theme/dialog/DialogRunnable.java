package com.jalnetec.app.atlasbook.theme.dialog;

/**
 * Runs the dismiss action of the auto-dismissed dialog.
 */
class DialogRunnable implements Runnable {
	final DialogHolder owner;
	
	DialogRunnable(DialogHolder owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		owner.task.dialog.dismissAction.run();
	}
}
