/*
 * Runnable that shows dialog 3927450 on the speed limits preference screen.
 */
package com.jalnetec.app.atlasbook.preference;

class ShowSpeedLimitDialogTask implements Runnable {
	final SpeedLimitsPreferenceScreen	screen;

	ShowSpeedLimitDialogTask(SpeedLimitsPreferenceScreen s) {
		screen = s;
	}

	@Override
	public void run() {
		screen.showDialog(3927450);
	}
}
