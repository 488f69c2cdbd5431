/*
 * Runnable that asks the advanced preference screen to show dialog 3927450 whenever it runs.
 */
package com.jalnetec.app.atlasbook.preference;

class AdvancedShowDialogTask implements Runnable{
	final AdvancedPreferenceScreen screen;

	AdvancedShowDialogTask(AdvancedPreferenceScreen screen) {
		this.screen = screen;
	}

	public void run() {
		screen.showDialog(3927450);
	}
}
