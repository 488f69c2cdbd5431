/*
 * A record with public fields; the constructor copies its six arguments as given, with no check
 * that minPriority is at most maxPriority.
 */
package com.jalnetec.ui.nav.android;

/**
 * How an area is drawn: the priorities and area type bits it applies to, and its outline and fill
 * colors.
 */
public class AreaFormat {
	public int minPriority;
	public int maxPriority;
	public int includeMask;
	public int excludeMask;
	public Color2 outlineColor;
	public Color2 color;

	public AreaFormat(int minPriority, int maxPriority, int includeMask, int excludeMask,
			Color2 outlineColor, Color2 color) {
		this.minPriority = minPriority;
		this.maxPriority = maxPriority;
		this.includeMask = includeMask;
		this.excludeMask = excludeMask;
		this.outlineColor = outlineColor;
		this.color = color;
	}
}
