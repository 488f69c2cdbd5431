/*
 * Forwards each phone call-state change, with its state and incoming number, to the UiEngine's
 * device monitor engine before the base listener.
 */
package com.jalnetec.app.atlasbook.core;

import android.telephony.PhoneStateListener;

class CallStateMonitor extends PhoneStateListener {

	@Override
    public void onCallStateChanged(int state, String incomingNumber) {
	    UiEngine.getInstance().getDeviceMonitorEngine().onCallStateChanged(state, incomingNumber);
	    super.onCallStateChanged(state, incomingNumber);
    }

}
