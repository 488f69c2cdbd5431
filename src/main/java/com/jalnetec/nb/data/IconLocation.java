/*
 * Pairs an icon location string with its description; both fields are final and set once in the
 * constructor.
 */
package com.jalnetec.nb.data;

public final class IconLocation {
	private final String iconLocation;
	private final String iconDescription;

	public IconLocation(String location, String description) {
		this.iconLocation = location;
		this.iconDescription = description;
	}

	public String getIconDescription() {
		return this.iconDescription;
	}

	public String getIconLocation() {
		return this.iconLocation;
	}
}
