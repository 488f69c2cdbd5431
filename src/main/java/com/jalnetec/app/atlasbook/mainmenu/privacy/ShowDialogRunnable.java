/*
 * Shows PROGRESS_DIALOG_ID on the manager's activity; DismissThenShowRunnable posts it 50 ms after
 * closing the earlier progress dialog.
 */
package com.jalnetec.app.atlasbook.mainmenu.privacy;

class ShowDialogRunnable implements Runnable {
	ShowDialogRunnable(DismissThenShowRunnable owner) {
		this.owner = owner;
	}

	final DismissThenShowRunnable owner;

	public void run() {

		owner.owner.outer.menu.activity.showDialog(PrivacyConstants.PROGRESS_DIALOG_ID);
	}

}
