/*
 * Base for a detected network (GSM cell, CDMA cell or wifi access point) that holds a signal
 * strength and an optional location; subclasses add their own identifiers.
 */
package com.jalnetec.pal.telephony;

import com.jalnetec.pal.location.NBLocation;

public abstract class AbstractNetworkType {

	/**
	 * QALOG_ codes label the network kind: unknown, GSM, CDMA or wifi.
	 */
	public static final byte QALOG_UNKNOWN = 0;

	public static final byte QALOG_GSM     = 1;

	public static final byte QALOG_CDMA    = 2;

	public static final byte QALOG_WIFI    = 3;

	private NBLocation location = null;

	protected int signalStrength = 0;

	public AbstractNetworkType(int signalStrength) {
		this.signalStrength = signalStrength;
	}

	public NBLocation getLocation() {
		return location;
	}

	public int getSignalStrength() {
		return signalStrength;
	}

	/**
	 * Replaces any previous location with a new NBLocation filled from the coordinates and
	 * accuracy, and sets it valid.
	 */
	public void setLocation(double latitude, double longitude, int accuracy) {
		location = new NBLocation();
		if (location != null) {
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			location.setAccuracy(accuracy);
			location.setValid(131);
		}
	}

	/**
	 * Keeps a new NBLocation built from the argument; null clears the location.
	 */
	public void setLocation(NBLocation nbLocation) {
		if (nbLocation != null) {
			location = new NBLocation(nbLocation);
		} else {
			location = null;
		}
	}

	public void setSignalStrength(int signalStrength) {
		this.signalStrength = signalStrength;
	}
}
