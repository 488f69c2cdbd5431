/*
 * Receives telephony callbacks for a CellTelephonyMonitor and writes results straight into its
 * package-visible fields. Service state changes set serviceAvailable. Signal strength changes
 * refresh the cell location and store a network-specific strength value.
 */
package com.jalnetec.pal.android.telephony;

import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * This object implements signal strength query.
 */
class SignalStateListener extends PhoneStateListener {
	final CellTelephonyMonitor monitor;
	SignalStateListener(CellTelephonyMonitor monitor){
		super(); this.monitor = monitor;
	}
	
	@Override
	public void onServiceStateChanged(ServiceState serviceState) {
		if(serviceState.getState() == ServiceState.STATE_IN_SERVICE) {
			monitor.serviceAvailable = true;
		} else {
			monitor.serviceAvailable = false;
		}
	}

	@Override
	public void onSignalStrengthsChanged(SignalStrength signalStrength) {			
			// Synchronizes on the monitor, the lock its synchronized destroy also takes, so this
			// update and destroy never run at once.
			synchronized(monitor) {
				long nowTime = System.currentTimeMillis(); 
				// Process at most one signal update per second.
				if(nowTime - monitor.lastSignalUpdateMillis > 1000L) {
					monitor.lastSignalUpdateMillis = nowTime;
					
					//Get cell location periodically.
					monitor.refreshCellLocation();
					
					super.onSignalStrengthsChanged(signalStrength);			
					// The stored number's meaning depends on the type: getCdmaDbm is in dBm, while
					// getGsmSignalStrength is its raw GSM value.
					if(monitor.GetNetworkType() == TelephonyManager.PHONE_TYPE_CDMA){
						monitor.signalStrength = signalStrength.getCdmaDbm();
					} else if(monitor.GetNetworkType() == TelephonyManager.PHONE_TYPE_GSM) {
						monitor.signalStrength = signalStrength.getGsmSignalStrength();
					} else {
						// With no GSM or CDMA location, -1 marks the strength as unknown.
						monitor.signalStrength = -1;				
					}		
				}
			}

	}		
}
