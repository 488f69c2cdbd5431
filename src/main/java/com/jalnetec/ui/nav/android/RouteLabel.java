package com.jalnetec.ui.nav.android;

/**
 * represents a label with its road format.
 */
public class RouteLabel {
	/**
	 * format is the road format used for the label; the min and max fields hold the label's
	 * bounds.
	 */
	public String text;
	public RoadFormat format;
	public int priority;
	public int minX, minY, maxX, maxY;
}
