/*
 * Both strings are set once by the package-private constructor and have no setters, so a
 * capability never changes, and only this package creates one.
 */
package com.jalnetec.pal.android.wifi;

import com.jalnetec.pal.wifi.IPair;

/**
 * One capability of an access point: its tag (see IWifiCapability.WIFI_KEY_*) and its name.
 */
class WifiCapability implements IPair {

	private String key;
	private String value;

	WifiCapability(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
