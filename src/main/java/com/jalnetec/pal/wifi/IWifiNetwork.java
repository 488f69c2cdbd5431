/*
 * Read-only view of one scanned wifi access point: identity, signal, frequency, capabilities and a
 * time offset.
 */
package com.jalnetec.pal.wifi;

import java.util.Vector;

public interface IWifiNetwork {

	public Vector getCapabilities();

	public int getFrequency();

	public String getMACAddress();

	public String getSSID();

	public int getSignalStrength();

	public long getTimeDelta();
}
