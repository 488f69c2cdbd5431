/*
 * Two read-only accessors; WifiCapability implements them for access point capabilities.
 */
package com.jalnetec.pal.wifi;

/**
 * A key and its value, such as one capability of a Wi-Fi access point.
 */
public interface IPair {

	public String getKey();

	public String getValue();
}
