/*
 * Pairs a Location with a match accuracy byte and an incomplete flag, and gathers ExtappContent
 * items in a Vector in the order they are added.
 */
package com.jalnetec.nb.data;

import java.util.Vector;

public class LocationMatch {
	private Location location;
	private byte accuracy;
	private boolean incomplete;
	private Vector extappContent = new Vector();

	public static byte UNKNOWN_ACCURACY = -1;

	public LocationMatch(Location location, byte accuracy, boolean incomplete) {
		this.location = location;
		this.accuracy = accuracy;
		this.incomplete = incomplete;
	}

	public void addExtappContent(ExtappContent content) {
		this.extappContent.addElement(content);
	}

	public byte getAccuracy() {
		return this.accuracy;
	}

	/**
	 * Returns the live Vector rather than a copy, so changes made through it show up here.
	 */
	public Vector getExtappContent() {
		return this.extappContent;
	}

	public Location getLocation() {
		return this.location;
	}

	public boolean isIncomplete() {
		return this.incomplete;
	}
}
