/*
 * Holds one road style: a priority range and type masks that select roads, plus outline and fill
 * widths and colors that are read through the getters.
 */
package com.jalnetec.ui.nav.android;

/**
 * How a road is drawn: the priorities and road type bits it applies to, and its outline and fill
 * widths and colors.
 */
public class RoadFormat {
	public int minPriority;
	public int maxPriority;
	public int includeMask;
	public int excludeMask;
	short outlineWidth;
	Color2 outlineColor;
	short width;
	Color2 color;

	/**
	 * A format for every priority (1 to 7) and every road type.
	 */
	public RoadFormat(int outlineWidth, Color2 outlineColor, int width, Color2 color) {
		// An includeMask of -1 has every bit set and an excludeMask of 0 has none.
		this(1, 7, -1, 0, outlineWidth, outlineColor, width, color);
	}

	public RoadFormat(int minPriority, int maxPriority, int includeMask, int excludeMask,
			int outlineWidth, Color2 outlineColor, int width, Color2 color) {
		this.minPriority = minPriority;
		this.maxPriority = maxPriority;
		this.includeMask = includeMask;
		this.excludeMask = excludeMask;
		// The int widths are narrowed to short, so a value past 32767 wraps; for example, 40000
		// becomes -25536.
		this.outlineWidth = (short) outlineWidth;
		this.outlineColor = outlineColor;
		this.width = (short) width;
		this.color = color;
	}

	public Color2 getColor() {
		return color;
	}

	public Color2 getOutlineColor() {
		return outlineColor;
	}

	public short getOutlineWidth() {
		return outlineWidth;
	}

	public short getWidth() {
		return width;
	}
}
