/*
 * Name, address, hash and type of one Bluetooth device; type -1 marks no type.
 */
package com.jalnetec.pal.android.audio;

class BluetoothDeviceEntry {
	
	String name;

	String address;
	
	int hash;
	
	int type;
	
	BluetoothDeviceEntry() {
		type = -1;
	}
}
