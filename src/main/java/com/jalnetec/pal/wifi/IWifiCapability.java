/*
 * Defines string constants that describe a wifi access point's capabilities: four category keys
 * and the values each category can hold.
 */
package com.jalnetec.pal.wifi;

public interface IWifiCapability {

	/**
	 * Category keys, matched to the value groups by name: WIFI_KEY_AUTHENTICATION with the
	 * AUTHENTICATION values, WIFI_KEY_CIPHERS with CIPHER, WIFI_KEY_MANAGEMENT with
	 * KEY_MANAGEMENT, and WIFI_KEY_PHYSICAL with PHYSICAL.
	 */
	public static final String WIFI_KEY_AUTHENTICATION = "authentication";

	public static final String WIFI_KEY_CIPHERS = "cipher";

	public static final String WIFI_KEY_MANAGEMENT = "key-management";

	public static final String WIFI_KEY_PHYSICAL = "physical-layer";

	/**
	 * Authentication values run from OPEN through WPS; compare them by string value, since the
	 * constants are plain Strings.
	 */
	public static final String WIFI_CAPABILITIES_AUTHENTICATION_OPEN = "OPEN";

	public static final String WIFI_CAPABILITIES_AUTHENTICATION_SHARED = "SHARED";

	public static final String WIFI_CAPABILITIES_AUTHENTICATION_WEP = "WEP";

	public static final String WIFI_CAPABILITIES_AUTHENTICATION_LEAP = "LEAP";

	public static final String WIFI_CAPABILITIES_AUTHENTICATION_DYNAMIC_WEP = "DYNAMIC_WEP";

	/**
	 * The string WPA_PSK is also used as a key-management value, so the two constants are equal
	 * and only the category key tells them apart.
	 */
	public static final String WIFI_CAPABILITIES_AUTHENTICATION_WPA_PSK = "WPA_PSK";

	public static final String WIFI_CAPABILITIES_AUTHENTICATION_WPA2_PSK = "WPA2_PSK";

	public static final String WIFI_CAPABILITIES_AUTHENTICATION_WPA_ENTERPRISE = "WPA_ENTERPRISE";

	public static final String WIFI_CAPABILITIES_AUTHENTICATION_WPA2_ENTERPRISE = "WPA2_ENTERPRISE";

	public static final String WIFI_CAPABILITIES_AUTHENTICATION_WPS = "WPS";

	/**
	 * Cipher values.
	 */
	public static final String WIFI_CAPABILITIES_CIPHER_WEP104 = "WEP104";

	public static final String WIFI_CAPABILITIES_CIPHER_WEP140 = "WEP140";

	public static final String WIFI_CAPABILITIES_CIPHER_CCMP = "CCMP";

	public static final String WIFI_CAPABILITIES_CIPHER_TKIP = "TKIP";

	/**
	 * Key-management values.
	 */
	public static final String WIFI_CAPABILITIES_KEY_MANAGEMENT_IEEE8201X = "IEEE8021X";

	public static final String WIFI_CAPABILITIES_KEY_MANAGEMENT_WPA_PSK = "WPA_PSK";

	public static final String WIFI_CAPABILITIES_KEY_MANAGEMENT_WPA_EAP = "WPA_EAP";

	/**
	 * Physical-layer values, given as 802.11 standard names.
	 */
	public static final String WIFI_CAPABILITIES_PHYSICAL_802_111A = "802.11a";

	public static final String WIFI_CAPABILITIES_PHYSICAL_802_111B = "802.11b";

	public static final String WIFI_CAPABILITIES_PHYSICAL_802_111G = "802.11g";

	public static final String WIFI_CAPABILITIES_PHYSICAL_802_111N = "802.11n";
}
