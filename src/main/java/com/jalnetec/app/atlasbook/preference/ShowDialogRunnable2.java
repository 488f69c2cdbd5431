/*
 * Runnable that makes the regional preference screen show its dialog with id 3927450.
 */
package com.jalnetec.app.atlasbook.preference;

class ShowDialogRunnable2 implements Runnable {
	final RegionalPreferenceScreen preferenceScreen;

	ShowDialogRunnable2(final RegionalPreferenceScreen _preferenceScreen) {
		super();
		preferenceScreen = _preferenceScreen;
	}

	public void run() {
		preferenceScreen.showDialog(3927450);
	}
}
