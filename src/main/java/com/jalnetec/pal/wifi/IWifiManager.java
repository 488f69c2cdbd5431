package com.jalnetec.pal.wifi;

import java.util.Vector;

/**
 * Controls wifi and exposes the results of the latest scan.
 */
public interface IWifiManager {

	/**
	 * Ordered codes: values differ from IWifiStatusMonitor only by name, so keep both in step.
	 */
	public static final int WIFI_STATE_DISABLING = 1;

	public static final int WIFI_STATE_DISABLED = 0;

	public static final int WIFI_STATE_ENABLING = 3;

	public static final int WIFI_STATE_ENABLED = 2;

	public static final int WIFI_STATE_UNKNOWN = 4;

	/**
	 * Enable WIFI connectivity.
	 * 
	 * @return true if enabled initiated successfully, false otherwise.
	 */
	public boolean enableWifi(boolean yes);

	/**
	 * Gets an Result object for the last performed scan.
	 * 
	 * @return a ScanResult object that encapsulates basic information about a
	 *         particular access point in the WigAdapter handler.
	 */
	public Vector getWifiNetworks();

	/**
	 * Gets the list of WiFi access points in range after the last request scan.
	 * 
	 * @return Returns the performed scan list: Vector<BasicWifiAccessPoint>
	 */
	public Vector getWifiScanList();

	/**
	 * Gets the time that the GetLastScannedTime
	 * 
	 * @return Returns time when last scan was done
	 */
    public long getLastScannedTime();
    
    /**
	 * Gets the time that the wifi scan list last requested from a scan
	 * 
	 * @return Returns time when last scan was done
	 */
    public long getWifiScanTimestamp();

	/**
	 * Gets the Wifi enabled state.
	 * 
	 * @return Returns the current state of WIFI for the current device.
	 */
	public int getWifiState();

	/**
	 * Indicates whether wifi is on or off.
	 * 
	 * @return a boolean representing a WifiAdapter has been enabled or disabled
	 */
	public boolean isWifiOn();

	/**
	 * Request that a scan for access points be made.
	 * 
	 * @return True if the operation succeeded, false otherwise.
	 */
	public boolean requestWifiScan();

	/**
	 * Sets a listener to listen for Wifi change events.
	 * 
	 * @param listener
	 *            an instance of IWifiScanListener.
	 */

	public void setWifiChangeListener(IWifiScanListener listener);

}
