/*
 * Mutable options for a network location request: an ordered list of network types, flags for
 * extended location, location tiles and location settings, an optional proxy API key, and a list
 * of LocationMovedPoint records. Setters and add methods change the object in place, and the flags
 * default to false and the key to null.
 */
package com.jalnetec.nb.location.network;

import com.jalnetec.pal.telephony.AbstractNetworkType;

import java.util.Vector;

public final class NetworkLocationParameters {

	private Vector networkTypes = new Vector();	
	private boolean wantExtendedLocation = false;
	private boolean wantLocationTiles = false;

	private boolean wantLocationSettings = false;

	private String proxyApiKey = null;
        
        private Vector locationMovedPoints = new Vector();

	public NetworkLocationParameters() {
	}

	/**
	 * Replaces the field's initial Vector with a fresh one holding just this type, so getSize
	 * starts at 1.
	 */
	public NetworkLocationParameters(AbstractNetworkType networkType) {
		networkTypes = new Vector();
		networkTypes.addElement(networkType);
	}

	public void addLocationMovedPoint(LocationMovedPoint movedPoint) {
		locationMovedPoints.addElement (movedPoint);
	}

	public void addNetworkType(AbstractNetworkType networkType) {
		networkTypes.addElement(networkType);
	}

	/**
	 * Returns the internal Vector itself, so changes a caller makes through it change this object.
	 */
	public Vector getLocationMovedPoints() {
		return locationMovedPoints;
	}

	/**
	 * Casts the stored element. An index outside 0 to getSize()-1 makes Vector.elementAt throw.
	 */
	public AbstractNetworkType getNetworkType(int index) throws IndexOutOfBoundsException {
		return (AbstractNetworkType) networkTypes.elementAt(index);
	}

	public String getProxyApiStrig() {
		return proxyApiKey;
	}

	public int getSize() {
		return networkTypes.size();
	}

	public boolean isWantExtendedLocation() {
		return wantExtendedLocation;
	}

	public boolean isWantLocationSetting() {
		return wantLocationSettings;
	}

	public boolean isWantLocationTiles() {
		return wantLocationTiles;
	}

	/**
	 * Read back through getProxyApiStrig; null, the default, means no key has been set.
	 */
	public void setProxyApiKey(String proxyApiKey) {
		this.proxyApiKey = proxyApiKey;
	}

	public void setWantExtendedLocationQuery(boolean sendNetworkInformation) {
		this.wantExtendedLocation = sendNetworkInformation;
	}

	public void setWantLocationSettings(boolean wantLocationSettings) {
		this.wantLocationSettings = wantLocationSettings;
	}

	public void setWantLocationTiles(boolean wantLocationTiles) {
		this.wantLocationTiles = wantLocationTiles;
	}
}
