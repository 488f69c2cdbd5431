/*
 * Holds the day rendering palette, all filled in by the constructor: background, land and water
 * colors, ordered lists of road, arrow and area formats, and single colors for accent, highlight,
 * border, guidance, labels and markers. The road and area lookups scan their whole list and keep
 * the last format whose priority range and type masks match, so a later entry overrides an earlier
 * one. The fields are package-visible so a subclass such as NightMapStyle can replace the colors
 * and refill the lists after this constructor has run.
 */
package com.jalnetec.ui.nav.android;

import com.jalnetec.nb.data.DataArea;
import com.jalnetec.nb.data.DataRoad;

import java.util.Vector;

/**
 * Day map style: colors and formats for roads, areas and arrows.
 */
public class MapStyle {

	public static final int STYLE_VERSION = 0x14;
	static final byte TYPE_DAY = 0;
	static final byte TYPE_NIGHT = 1;

	/**
	 * Turns a road type index into a single bit for the mask tests in getRoadFormat. Index 0 maps
	 * to no bit, so a type 0 road never matches any format, and an index above 11 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final int [] TYPE_MASKS = {
		0x00, 0x01, 0x02, 0x04, 0x08, 0x10, 0x20, 0x40,
		0x80, 0x100, 0x200, 0x400
	};

	private static final double DEFAULT_TOLERANCE = 3.0 / 1000.0;
	private double tolerance;
	Vector roadFormats;
	Vector arrowFormats;
	Vector areaFormats;
	Color2 backgroundColor;
	Color2 landColor;
	Color2 waterColor;
	short arrowWidth;
	Color2 accentColor;
	Color2 highlightColor;
	Color2 borderColor;
	Color2 guidanceColor;
	Color2 labelColor;
	Color2 markerColor;

	public MapStyle() {
		tolerance = DEFAULT_TOLERANCE;
		roadFormats = new Vector();
		arrowFormats = new Vector();
		areaFormats = new Vector();
		backgroundColor = new Color2(0xB6, 0xE7, 0XFA);
		landColor = new Color2(0xD4, 0xD5, 0xC2);
		waterColor = new Color2(0xA1, 0xB9, 0xD1);

		// This first entry is built with a different RoadFormat constructor from the rest; because
		// getRoadFormat keeps the last match, any later entry that also matches a road wins over
		// it.
		roadFormats.addElement(new RoadFormat(5, new Color2(0x7B, 0x7A, 0x74), 
				4, new Color2(0x8D, 0xD1, 0x89)));

		// The entries from here on differ in their third argument, one bit each from 0x01 up to
		// 0x200, which are the TYPE_MASKS values for road types 1 through 10.
		roadFormats.addElement(new RoadFormat(1, 7, 0x01, 0, 6, 
				new Color2(0x7B, 0x7A, 0x74), 4, new Color2(0xFF, 0x95, 0x4B)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x02, 0, 6, 
				new Color2(0x7B, 0x7A, 0x74), 4, new Color2(0xFF, 0xF7, 0xCE)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x04, 0, 6, 
				new Color2(0x7B, 0x7A, 0x74), 4, new Color2(0xFF, 0xFF, 0xFF)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x08, 0, 6, 
				new Color2(0x7B, 0x7A, 0x74), 4, new Color2(0x8D, 0xD1, 0x89)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x10, 0, 6,
				new Color2(0x7B, 0x7A, 0x74), 4, new Color2(0x8D, 0xD1, 0x89)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x20, 0, 6,
				new Color2(0x7B, 0x7A, 0x74), 4, new Color2(0xFF, 0xC3, 0x4C)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x40, 0, 6, 
				new Color2(0x7B, 0x7A, 0x74), 4, new Color2(0x8D, 0xD1, 0x89)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x80, 0, 6, 
				new Color2(0x7B, 0x7A, 0x74), 4, new Color2(0x8D, 0xD1, 0x89)));
		
		roadFormats.addElement(new RoadFormat(1, 7, 0x100, 0, 6, 
				new Color2(0x7B, 0x7A, 0x74), 4, new Color2(0x8D, 0xD1, 0x89)));

		// The 0x200 entry is the only road entry whose first color is not 0x7B7A74.
		roadFormats.addElement(new RoadFormat(1, 7, 0x200, 0, 6, 
				new Color2(0xC0, 0xC0, 0xC0), 4, new Color2(0x70, 0x70, 0xCC)));

		arrowWidth = 6;
		
		// A single arrow format with null text, which getArrowFormat takes as the default for any
		// string.
		arrowFormats.addElement(new TextLabel(null, 12, 45, 23, 16, 19));

		areaFormats.addElement(new AreaFormat(1, 7, 0x01, 0, 
				new Color2(0x84, 0x84, 0x84), new Color2(0x84, 0x84, 0x84)));

		areaFormats.addElement(new AreaFormat(1, 7, 0x02, 0, 
				new Color2(0xD1, 0xD0, 0xCD), new Color2(0xD1, 0xD0, 0xCD)));

		areaFormats.addElement(new AreaFormat(1, 7, 0x04, 0, 
				new Color2(0x99, 0xB3, 0xCC), new Color2(0x99, 0xB3, 0xCC)));

		areaFormats.addElement(new AreaFormat(1, 7, 0x08, 0, 
				new Color2(0xD4, 0xD5, 0xC2), new Color2(0xD4, 0xD5, 0xC2)));

		areaFormats.addElement(new AreaFormat(1, 7, 0x10, 0, 
				new Color2(0x98, 0xBC, 0x52), new Color2(0x98, 0xBC, 0x52)));

		areaFormats.addElement(new AreaFormat(1, 7, 0x20, 0, 
				new Color2(0xF2, 0xEF, 0xE9), new Color2(0xF2, 0xEF, 0xE9)));

		accentColor = new Color2(0x88, 0x06, 0xBE);
		highlightColor = new Color2(0xFF, 0xFF, 0x8A);
		borderColor = new Color2(0x00, 0x00, 0x00);
		guidanceColor = new Color2(0x00, 0xFE, 0x67);
		labelColor = new Color2(0x00, 0x00, 0x00);
		markerColor = new Color2(0x3C, 0xF2, 0x5E);

	}

	/**
	 * Scans every format and keeps the last one whose priority range holds the road's priority,
	 * whose include mask has the road's type bit, and whose exclude mask lacks it. With no match
	 * it throws IllegalStateException instead of returning null.
	 */
	public final RoadFormat getRoadFormat(DataRoad r) {
		RoadFormat f = null;
		RoadFormat v;
		for (int i = 0, size = roadFormats.size(); i < size; i++) {
			v = (RoadFormat) roadFormats.elementAt(i);
			if (r.priority >= v.minPriority 
					&& r.priority <= v.maxPriority 
					&& (TYPE_MASKS[r.type] & v.includeMask) != 0
					&& (TYPE_MASKS[r.type] & v.excludeMask) == 0) {
				f = v;
			}
		}

		if (f == null)
			throw new IllegalStateException("null Road Format.");

		return f;
	}

	/**
	 * Works like getRoadFormat, but tests the area type against the masks directly, with no
	 * TYPE_MASKS lookup, and returns null when nothing matches. An area type with two bits set can
	 * match two entries; it gets the later one.
	 */
	public final AreaFormat getAreaFormat(DataArea a) {
		AreaFormat f = null;
		AreaFormat v;
		for (int i = 0; i < areaFormats.size(); i++) {
			v = (AreaFormat) areaFormats.elementAt(i);
			if (a.priority >= v.minPriority 
					&& a.priority <= v.maxPriority 
					&& ((a.type & v.includeMask) != 0)
					&& ((a.type & v.excludeMask) == 0)) {
				f = v;
			}
		}

		return f;
	}

	public Color2 getAccentColor() {
		return accentColor;
	}

	/**
	 * The first entry with null or empty text becomes the default. After that, only an entry whose
	 * text equals str replaces it. If no entry qualifies, this throws IllegalStateException. str
	 * must not be null once the equals test is reached.
	 */
	public TextLabel getArrowFormat(String str) {
		TextLabel f = null;
		TextLabel v;
		for (int i = 0, size = arrowFormats.size(); i < size; i++) {
			v = (TextLabel) arrowFormats.elementAt(i);
			if ((f != null || (v.text != null && v.text.length() != 0))
					&& !str.equals(v.text))
				continue;
			f = v;
		}

		if (f == null)
			throw new IllegalStateException("null Arrow Format");
		return f;
	}

	public short getArrowWidth() {
		return arrowWidth;
	}

	public Color2 getGuidanceColor() {
		return guidanceColor;
	}

	public Color2 getBorderColor() {
		return borderColor;
	}

	public Color2 getMarkerColor() {
		return markerColor;
	}

	public Color2 getLabelColor() {
		return labelColor;
	}

	public Color2 getLandColor() {
		return landColor;
	}

	public Color2 getWaterColor() {
		return waterColor;
	}

	public Color2 getHighlightColor() {
		return highlightColor;
	}

	public double getTolerance() {
		return tolerance;
	}

	/**
	 * NightMapStyle overrides this to report TYPE_NIGHT.
	 */
	public byte getStyleType() {
		return TYPE_DAY;
	}
}
