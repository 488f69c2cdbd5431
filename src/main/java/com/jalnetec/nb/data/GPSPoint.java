/*
 * Holds a latitude and longitude that can't be changed after construction, and serves them through
 * the Point interface. The copy constructor duplicates both fields, and getPositionType returns 1
 * for every instance.
 */
package com.jalnetec.nb.data;

import com.jalnetec.pal.gps.Point;

/**
 * Implementation of a GPS Point.
 * 
 */
public class GPSPoint implements Point {
	private double latitude;
	private double longitude;

	public GPSPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public GPSPoint(GPSPoint p) {
		this.latitude = p.latitude;
		this.longitude = p.longitude;
	}

	// implement Point interface
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public short getPositionType() {
		return 1;
	}

	/**
	 * Produces text such as "GPSPoint (lat, lon)" using the default double formatting.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer("GPSPoint (");
		sb.append(latitude).append(", ").append(longitude).append(")");
		return sb.toString();
	}
}
