/*
 * Runnable that shows dialog 3927450 on the MyAccountActivity screen.
 */
package com.jalnetec.app.atlasbook.preference;

class ShowAccountDialogTask implements Runnable {
	final MyAccountActivity	activity;

	ShowAccountDialogTask(MyAccountActivity a) {
		activity = a;
	}

	@Override
	public void run() {
		activity.showDialog(3927450);
	}
}
