package com.jalnetec.app.atlasbook.theme.dialog;

/**
 * Runs the action of the dialog held in the result of the parent of owner; that result must be a
 * ThemedDialog at run time.
 */
class DialogRunnable implements Runnable {
	final DialogHolder owner;
	
	DialogRunnable(DialogHolder owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		((ThemedDialog)owner.parent.result).action.run();
	}
}
