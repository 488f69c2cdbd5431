/*
 * Reads the headset address from the Bluetooth audio manager. When the speaker setting is on, it
 * then sets the manager's Bluetooth type to 0.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.pal.android.audio.BluetoothAudioManager;

class InitBluetoothRunnable implements Runnable {
	/**
	 * Outer reference.
	 */
	final ProgressDialogTask holder;

	/**
	 * Constructor.
	 * @param hldr Outer reference.
	 */
	InitBluetoothRunnable(final ProgressDialogTask hldr) {
		holder = hldr;
	}

	@Override
	public void run() {
		BluetoothAudioManager.getInstance(
				UiEngine.getInstance().getContext().getApplicationContext()).getHeadsetAddress();
		// The setting and every manager lookup here go through the application context obtained
		// from UiEngine.
		if (AppSettings.getInstance(UiEngine.getInstance().getContext().getApplicationContext())
				.getUseSpeaker()) {
			BluetoothAudioManager.getInstance(
					UiEngine.getInstance().getContext().getApplicationContext()).setBtType(0);
		}
	}
}
