package com.jalnetec.pal.android.audio;

import android.bluetooth.BluetoothDevice;

import com.jalnetec.pal.android.log.AppLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds entries for bonded devices, matched by address without regard to case; a type of -1 means
 * the device has no type set yet.
 */
public class BluetoothDeviceList {	
	
	private static final long VERSION = 1L;	
	public HashSet devices;	
	private int count = 0;
	
	/**
	 * Leaves devices null; every method that iterates it needs setDevices called first.
	 */
	public BluetoothDeviceList() {
	
	}
	
	/**
	 * The count is taken from the set given here and is not updated when updateDevice adds an
	 * entry.
	 */
	public BluetoothDeviceList(Set bondedDevices) {
		devices = new HashSet();
		
		Iterator itr = bondedDevices.iterator();		
		BluetoothDeviceEntry entry;
		BluetoothDevice device;
		while (itr.hasNext()) {
			count++;
			device = (BluetoothDevice)itr.next();
			entry = new BluetoothDeviceEntry();
			entry.name = device.getName();
			entry.address = device.getAddress();
			// The hash is the platform object's hashCode, not derived from the address.
			entry.hash = device.hashCode();
			entry.type = -1;
			devices.add(entry);
		}
	}		
	
	public int getCount() {
		return this.count;
	}
	
	/**
	 * Update the info of a device.
	 * 
	 * @param device
	 * @param type
	 */
	public void updateDevice(BluetoothDevice device, int type) {
		// Despite its name, found stays true when no entry matches, and that is what triggers
		// adding a new entry.
		boolean found = true;
		Iterator itr = devices.iterator();
		BluetoothDeviceEntry entry;
		
		while (itr.hasNext()) {			
			entry = (BluetoothDeviceEntry)itr.next();
			// Every entry with a matching address gets the new type, not only the first one.
			if (entry.address.equalsIgnoreCase(device.getAddress())) {
				found = false;
				entry.type = type;
			}
		}
		
		if (found) {
			entry = new BluetoothDeviceEntry();
			entry.name = device.getName();
			entry.address = device.getAddress();
			entry.hash = device.hashCode();
			entry.type = type;
			devices.add(entry);
		}
	}
	
	/**
	 * Set devices and reset the count to their number.
	 * 
	 * @param devices
	 */
	public void setDevices(HashSet devices) {
		// Replaces the whole list; the count follows the new set's size.
		count = devices.size();		
		this.devices = devices;
	}
	
	/**
	 * Check if the device specified by address is in the list
	 * 
	 * @param address
	 */
	public boolean containsAddress(String address) {
		Iterator itr = devices.iterator();
		BluetoothDeviceEntry entry;
		
		while (itr.hasNext()) {			
			entry = (BluetoothDeviceEntry)itr.next();
			
			AppLogger.debug((Object)this, "containsAdd add = "+entry.address);

			if (entry.address.equalsIgnoreCase(address)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Check if the device specified by address is in the list with type -1.
	 */
	public boolean containsUnconnected(String address) {
		Iterator itr = devices.iterator();
		BluetoothDeviceEntry entry;
		
		while (itr.hasNext()) {			
			entry = (BluetoothDeviceEntry)itr.next();
			
			AppLogger.debug((Object)this, "containsAdd add = "+entry.address+" type = "+entry.type);

			if (entry.address.equalsIgnoreCase(address) && entry.type == -1) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns the type of the device specified by address, or -1 if it is not in the list.
	 */
	public int getTypeByAddress(String address) {
		Iterator itr = devices.iterator();
		BluetoothDeviceEntry entry;
		
		while (itr.hasNext()) {			
			entry = (BluetoothDeviceEntry)itr.next();
			if (entry.address.equalsIgnoreCase(address)) {
				return entry.type;
			}
		}
		// -1 is returned both for a missing address and for a device with no type set.
		return -1;
	}

	@Override
	public String toString() {
		Iterator itr = devices.iterator();
		BluetoothDeviceEntry entry;
		
		// The fields are concatenated with no separators between them.
		String str = "num = "+this.count;
		while (itr.hasNext()) {			
			entry = (BluetoothDeviceEntry)itr.next();
			str += "name = "+entry.name;
			str += "address = "+entry.address;
			str += "hashcode = "+entry.hash;
			str += "type = "+entry.type;
		}
		return str;
	}
	
}
