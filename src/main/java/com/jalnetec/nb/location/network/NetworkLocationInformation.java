/*
 * Read-only result of a network location lookup: a point, an int accuracy and an optional source
 * string, which the two-argument constructor leaves null.
 */
package com.jalnetec.nb.location.network;

import com.jalnetec.pal.gps.Point;

public final class NetworkLocationInformation {

	private Point location;
	private int accuracy;
	private String source;

	public NetworkLocationInformation (Point location, int accuracy) {
		this (location, accuracy, null);
	}

	public NetworkLocationInformation (Point location, int accuracy, String source) {
		this.location = location;
		this.accuracy = accuracy;
		this.source = source;
	}

	public int getAccuracy () {
		return accuracy;
	}

	public Point getLocation () {
		return location;
	}

	public String getSource () {
		return this.source;
	}
}
