package com.jalnetec.pal.android.wifi;

import com.jalnetec.pal.wifi.IWifiNetwork;

import java.util.Vector;

/**
 * A holder class for the information of a Wi-Fi access point.
 */
public class AndroidWifiNetwork implements IWifiNetwork {
	/**
	 * Value holder for one access point; fields left unset keep the defaults shown here.
	 */
	private String macAddress;
	private long timeDelta = -1;
	private String ssid = "";
	private int frequency = -1;
	private Vector capabilities = null;
	private int signalStrength = 0;

	/**
	 * Constructs an instance of AndroidWifiNetwork with the given MAC address and signal strength.
	 * 
	 * @param macAddr
	 *            the MAC address of the access point.
	 * @param strength
	 *            the signal strength reported on the access point.
	 */
	public AndroidWifiNetwork(String macAddr, int strength) {
		// Time delta stays -1, SSID empty and frequency -1 with this constructor.
		signalStrength = strength;
		macAddress = macAddr;
	}

	/**
	 * Constructs an instance of AndroidWifiNetwork with the given MAC address, signal strength and time delta.
	 * 
	 * @param macAddr
	 *            the MAC address of the access point.
	 * @param strength
	 *            the signal strength reported on the access point.
	 * @param time
	 *            the time delta.
	 */
	public AndroidWifiNetwork(String macAddr, int strength, long time) {
		signalStrength = strength;
		macAddress = macAddr;
		timeDelta = time;
	}

	/**
	 * Constructs an instance of AndroidWifiNetwork with the given MAC address,signal strength,time delta, SSID, frequency.
	 * 
	 * @param macAddr
	 *            the MAC address of the access point.
	 * @param strength
	 *            the signal strength reported on the access point.
	 * @param time
	 *            the time delta.
	 * @param s
	 *            the SSID of the access point.
	 * @param freq
	 *            the frequency.
	 */
	public AndroidWifiNetwork(String macAddr, int strength, long time, String s, int freq) {
		signalStrength = strength;
		macAddress = macAddr;
		timeDelta = time;
		ssid = s;
		frequency = freq;
	}

	/**
	 * Sets the time delta.
	 * 
	 * @param delta
	 *            the time delta
	 */
	public void setTimeDelta(long delta) {
		timeDelta = delta;
	}

	/**
	 * Sets the capability that this AP supports oterwise null.
	 * 
	 * @param capability
	 *            the capability that this AP supports oterwise null.
	 */
	public void setCapabilities(Vector capability) {
		// The vector is stored as given and may be null.
		capabilities = capability;
	}

	/**
	 * Returns the capability that this AP supports oterwise null.
	 * 
	 * @return the capability that this AP supports oterwise null.
	 */
	@Override
	public Vector getCapabilities() {
		return capabilities;
	}

	/**
	 * Returns the frequency.
	 * 
	 * @return frequency, or -1 if not available.
	 */
	@Override
	public int getFrequency() {
		return frequency;
	}

	/**
	 * Returns the MAC address associated with this object.
	 * 
	 * @return the MAC address.
	 */
	@Override
	public String getMACAddress() {
		return macAddress;
	}

	/**
	 * Returns the SSID of this access point.
	 * 
	 * @return the SSID of this access point or empty string if not available
	 */
	@Override
	public String getSSID() {
		return ssid;
	}

	/**
	 * Returns the signal strength measured on the access point.
	 * 
	 * @return the signal strength, or zero if not available.
	 */
	@Override
	public int getSignalStrength() {
		return signalStrength;
	}

	/**
	 * Returns the time delta.
	 * 
	 * @return time delta or -1 if not available.
	 */
	@Override
	public long getTimeDelta() {
		return timeDelta;
	}
}
