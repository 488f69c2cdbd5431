/*
 * Runnable that asks the Bluetooth audio manager for the headset address, logs it at debug level,
 * and then logs how long that took in milliseconds.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.pal.android.audio.BluetoothAudioManager;

class BluetoothStatusLogger implements Runnable {
	/**
	 * Outer reference.
	 */
	final ProgressDialogTask holder;

	/**
	 * Constructor.
	 * @param hldr Outer reference. 
	 */
	BluetoothStatusLogger(final ProgressDialogTask hldr) {
		holder = hldr;
	}

	@Override
	public void run() {
		long t1 = System.currentTimeMillis();
		// The timed span covers both getting the manager and reading the headset address, since
		// both happen in this one statement.
		Logger.debug(this, "BT Headset is "
				+ BluetoothAudioManager.getInstance(UiEngine.getInstance().getContext().getApplicationContext()).getHeadsetAddress());
		Logger.debug(this, "Total time in BTManager initialization is "
				+ (System.currentTimeMillis() - t1) + " ms");
	}
}
