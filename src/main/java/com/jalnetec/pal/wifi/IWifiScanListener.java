package com.jalnetec.pal.wifi;

import java.util.Vector;

/**
 * Told when a Wi-Fi scan has finished.
 */
public interface IWifiScanListener {

	/**
	 * @param wifiNetworks the IWifiNetwork entries the scan found
	 */
	public void onWifiScanComplete(Vector wifiNetworks);
}
