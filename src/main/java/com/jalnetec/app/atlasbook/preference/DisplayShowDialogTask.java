/*
 * Runnable that asks the display preference screen to show dialog 3927450 whenever it runs.
 */
package com.jalnetec.app.atlasbook.preference;

class DisplayShowDialogTask implements Runnable {
	final DisplayPreferenceScreen screen;

	DisplayShowDialogTask(DisplayPreferenceScreen screen) {
		this.screen = screen;
	}

	public void run() {
		screen.showDialog(3927450);
	}
}
