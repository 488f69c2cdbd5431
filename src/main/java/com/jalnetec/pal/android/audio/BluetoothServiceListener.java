/*
 * Stores the connected Bluetooth profile proxy in static fields of BluetoothAudioManager.
 */
package com.jalnetec.pal.android.audio;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.util.Log;

import com.jalnetec.pal.android.log.AppLogger;

final class BluetoothServiceListener implements BluetoothProfile.ServiceListener {

	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		Log.e(BluetoothAudioManager.LOG_TAG, "BluetoothProfile is "+profile);
		// The proxy is cast to BluetoothHeadset, so a proxy for any other profile throws
		// ClassCastException.
		BluetoothAudioManager.UNSET_STATE = profile;
		BluetoothAudioManager.headset = (BluetoothHeadset) proxy;
	}

	@Override
	public void onServiceDisconnected(int profile) {
		// Only logs; the stored headset is kept.
		AppLogger.debug(BluetoothAudioManager.LOG_TAG, "mBluetoothHeadsetServiceListener onServiceDisconnected()");
	}
	


}
