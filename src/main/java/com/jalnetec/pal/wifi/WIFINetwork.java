/*
 * Wifi access point record that implements IWifiNetwork on top of the shared network base. Signal
 * strength and location come from the base class, which satisfies the interface's
 * getSignalStrength. Each constructor fills more fields than the last, and capabilities and time
 * delta can be set later.
 */
package com.jalnetec.pal.wifi;

import com.jalnetec.pal.telephony.AbstractNetworkType;

import java.util.Vector;

public class WIFINetwork extends AbstractNetworkType implements IWifiNetwork {

	/**
	 * When a constructor leaves them unset, timeDelta and frequency stay at -1 and capabilities
	 * stays null, while ssid starts as the empty string rather than null.
	 */
	private long timeDelta = -1;

	private String ssid = "";

	private String macAddress = null;

	private int frequency = -1;

	private Vector capabilities = null;

	public WIFINetwork(String macAddress, int signalStrength) {
		super(signalStrength);
		this.macAddress = macAddress;
	}

	public WIFINetwork(String macAddress, int signalStrength, long timeDelta) {
		super(signalStrength);
		this.macAddress = macAddress;
		this.timeDelta = timeDelta;
	}

	public WIFINetwork(String macAddress, int signalStrength, long timeDelta, String ssid, int frequency) {
		super(signalStrength);
		this.macAddress = macAddress;
		this.timeDelta = timeDelta;
		this.ssid = ssid;
		this.frequency = frequency;
	}

	@Override
	public Vector getCapabilities() {
		return capabilities;
	}

	@Override
	public int getFrequency() {
		return frequency;
	}

	@Override
	public String getMACAddress() {
		return macAddress;
	}

	@Override
	public String getSSID() {
		return ssid;
	}

	@Override
	public long getTimeDelta() {
		return timeDelta;
	}

	/**
	 * Keeps the caller's Vector reference as given, so later changes to that Vector show through
	 * getCapabilities.
	 */
	public void setCapabilities(Vector capabilities) {
		this.capabilities = capabilities;
	}


	public void setTimeDelta(long timeDelta) {
		this.timeDelta = timeDelta;
	}
}
