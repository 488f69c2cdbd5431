/*
 * Position with latitude, longitude, an integer accuracy and a timestamp, all fixed at
 * construction with no setters, reported through the Position interface.
 */
package com.jalnetec.nb.data;

import com.jalnetec.pal.gps.Position;

public class GeographicLocationPosition implements Position {
	private int accuracy;
	private double latitude;
	private double longitude;
	private long time;

	public GeographicLocationPosition(double latitude, double longitude, int accuracy, long time) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.accuracy = accuracy;
		this.time = time;
	}

	public int getAccuracy() {
		return this.accuracy;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	/**
	 * Fixed type code for this class; GPSPositionData reports 2.
	 */
	public short getPositionType() {
		return 4;
	}

	public long getTime() {
		return this.time;
	}
}
