/*
 * Shows PROGRESS_DIALOG_ID on the manager's activity; DismissThenShowLaterRunnable posts it 50 ms
 * after the timeout dismissal.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

class ShowProgressRunnable implements Runnable {
	ShowProgressRunnable(DismissThenShowLaterRunnable runnable) {
		outer = runnable;
		
	}

	final DismissThenShowLaterRunnable outer;

	public void run() {
		outer.owner.outer.menu.activity.showDialog(PrivacyConstants.PROGRESS_DIALOG_ID);
	}
}
