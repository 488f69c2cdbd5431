/*
 * Forwards each signal-strength change, given as an asu value, to the UiEngine's device monitor
 * engine.
 */
package com.jalnetec.app.atlasbook.core;

import android.telephony.PhoneStateListener;

class SignalStrengthMonitor extends PhoneStateListener {
	@Override
	public void onSignalStrengthChanged(int asu) {
		UiEngine.getInstance().getDeviceMonitorEngine().onSignalStrengthChanged(asu);
	}
}
