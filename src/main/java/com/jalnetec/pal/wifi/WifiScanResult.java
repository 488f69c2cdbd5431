/*
 * Mutable holder for one access point from a scan, filled through setters. Unlike WIFINetwork, it
 * has no location and its fields start as 0 or null.
 */
package com.jalnetec.pal.wifi;

import java.util.Vector;

public class WifiScanResult {

	/**
	 * Each field keeps its default until its setter runs, so an unset ssid or MAC address reads as
	 * null and unset numbers read as 0.
	 */
	private int signalLevel = 0;

	private int frequency = 0;

	private String macAddress = null;
    private String ssid = null;
    
    /**
     * Stored and returned as the same Vector reference, without a copy.
     */
    private Vector capabilities = null;
    
    
    public Vector getCapabilities() {
		return capabilities;
	}

	public int getFrequency() {
		return frequency;
	}

	public String getMacAddress() {
		return macAddress;
	}

	/**
     * @return the ssid
     */
    public String getSSID() {
        return ssid;
    }

	public int getSignalLevel() {
		return signalLevel;
	}

	public void setCapabilities(Vector capabilities) {
		this.capabilities = capabilities;
	}


	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}
    
    public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
    
    /**
     * @param ssid the ssid to set
     */
    public void setSSID(String ssid) {
        this.ssid = ssid;
    }

	public void setSignalLevel(int signalLevel) {
		this.signalLevel = signalLevel;
	}
}
