package com.jalnetec.pal.android.audio;

/**
 * Receives a call from BluetoothStateReceiver on each Bluetooth state change.
 */
public interface BluetoothStateListener {
	
	/**
	 * Callback function when the bluetooth state is changed.
	 */
	public void onBluetoothStateChanged();

}
