/*
 * Stand-in for the device API: the carrier login setting of one maker's phones (com.motorola.gps),
 * which exists only on those phones. It only holds the authorization server MotoLegacyThread sets.
 */
package com.motorola.gps;

public class VZCriteria {
	private String authServerURL;

	public VZCriteria() {
	}

	/**
	 * @param url the authorization server as "host:port"
	 */
	public void setAuthServerURL(String url) {
		authServerURL = url;
	}

	public String toString() {
		return "VZCriteria[authServerURL=" + authServerURL + "]";
	}
}
