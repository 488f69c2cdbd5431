/*
 * Runnable that shows problem dialog 63114 through the listener activity's showDialogSafely.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

class ProblemDialogRunnable implements Runnable {

	final AbstractPrivacyListener parent;

	ProblemDialogRunnable(AbstractPrivacyListener act) {
		parent = act;
	}
	@Override
	public void run() {
		parent.activity.showDialogSafely(63114);
	}
}
