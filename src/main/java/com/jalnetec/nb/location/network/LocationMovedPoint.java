/*
 * Read-only record of a MAC address reported as moved, with a cause code (one of the constants
 * below) and an int timestamp. NetworkLocationParameters collects these through
 * addLocationMovedPoint.
 */
package com.jalnetec.nb.location.network;

public class LocationMovedPoint {

	public static final int INVALIDATION_CAUSE_OUTSIDE_RADIUS = 0; 
	public static final int INVALIDATION_CAUSE_MISSMATCHED_POSITION = 1; 
	
	private String macAddress;
	private int invalidationCause;
	private int timeStamp;
	

	public LocationMovedPoint(String macAddress, int invalidationCause,
			int timeStamp) {
		super();
		this.macAddress = macAddress;
		this.invalidationCause = invalidationCause;
		this.timeStamp = timeStamp;
	}


	public int getInvalidationCause() {
		return invalidationCause;
	}

	public String getMacAdress() {
		return macAddress;
	}

	public int getTimeStamp() {
		return timeStamp;
	}

}
