/*
 * The night variant of the map style. It lets the day constructor run, then replaces the
 * background, land and water colors, clears and refills the road, arrow and area format lists with
 * darker entries, reassigns the single colors, and reports TYPE_NIGHT. Each refilled list keeps
 * the day style's length, order and masks. As a result, getRoadFormat and getAreaFormat pick the
 * same positions as by day, now with night colors.
 */
package com.jalnetec.ui.nav.android;

public class NightMapStyle extends MapStyle {

	public NightMapStyle() {
		super();

		backgroundColor = new Color2(0x00, 0x00, 0x00);

		landColor = new Color2(0x69, 0x69, 0x69);

		waterColor = new Color2(0x30, 0x85, 0x99);

		// Without this clear, the day entries would stay in the list. The night entries appended
		// after them would still win, since the lookup keeps the last match, but every lookup
		// would scan twice as many formats.
		roadFormats.removeAllElements();

		// The first road entry is identical to the day style's first entry.
		roadFormats.addElement(new RoadFormat(5, new Color2(0x7B, 0x7A, 0x74), 
				4, new Color2(0x8D, 0xD1, 0x89)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x01, 0, 6, 
				new Color2(0x41, 0x41, 0x41), 4, new Color2(0xFF, 0x95, 0x4B)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x02, 0, 6, 
				new Color2(0x41, 0x41, 0x41), 4, new Color2(0xE7, 0xDE, 0xAD)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x04, 0, 6, 
				new Color2(0x41, 0x41, 0x41), 4, new Color2(0xD7, 0xD7, 0xD7)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x08, 0, 6, 
				new Color2(0x41, 0x41, 0x41), 4, new Color2(0x8D, 0xD1, 0x89)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x10, 0, 6, 
				new Color2(0x41, 0x41, 0x41), 4, new Color2(0x8D, 0xD1, 0x89)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x20, 0, 6, 
				new Color2(0x41, 0x41, 0x41), 4, new Color2(0xFF, 0xC3, 0x4C)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x40, 0, 6, 
				new Color2(0x41, 0x41, 0x41), 4, new Color2(0x8D, 0xD1, 0x89)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x80, 0, 6, 
				new Color2(0x41, 0x41, 0x41), 4, new Color2(0x8D, 0xD1, 0x89)));

		roadFormats.addElement(new RoadFormat(1, 7, 0x100, 0, 6, 
				new Color2(0x41, 0x41, 0x41), 4, new Color2(0x8D, 0xD1, 0x89)));

		// As in the day style, the 0x200 entry has its own first color; every other numbered entry
		// here uses 0x414141.
		roadFormats.addElement(new RoadFormat(1, 7, 0x200, 0, 6, 
				new Color2(0xBA, 0x99, 0x66), 4, new Color2(0x70, 0x70, 0xCC)));

		arrowWidth = 6;

		arrowFormats.removeAllElements();
		// The same single null-text arrow format as the day style, so getArrowFormat returns it
		// for every string.
		arrowFormats.addElement(new TextLabel(null, 12, 45, 23, 16, 19));

		areaFormats.removeAllElements();

		// The area entries keep the day order. The 0x02 and 0x20 entries reuse the day colors
		// unchanged; the others are darkened.
		areaFormats.addElement(new AreaFormat(1, 7, 0x01, 0, 
				new Color2(0x29, 0x29, 0x29), new Color2(0x29, 0x29, 0x29)));

		areaFormats.addElement(new AreaFormat(1, 7, 0x02, 0, 
				new Color2(0xD1, 0xD0, 0xCD), new Color2(0xD1, 0xD0, 0xCD)));

		areaFormats.addElement(new AreaFormat(1, 7, 0x04, 0, 
				new Color2(0x30, 0x85, 0x99), new Color2(0x30, 0x85, 0x99)));

		areaFormats.addElement(new AreaFormat(1, 7, 0x08, 0, 
				new Color2(0x69, 0x69, 0x69), new Color2(0x69, 0x69, 0x69)));

		areaFormats.addElement(new AreaFormat(1, 7, 0x10, 0, 
				new Color2(0x36, 0x4A, 0x30), new Color2(0x36, 0x4A, 0x30)));

		areaFormats.addElement(new AreaFormat(1, 7, 0x20, 0, 
				new Color2(0xF2, 0xEF, 0xE9), new Color2(0xF2, 0xEF, 0xE9)));

		// Of these six colors, only guidanceColor differs from the day values.
		accentColor = new Color2(0x88, 0x06, 0xBE);
		highlightColor = new Color2(0xFF, 0xFF, 0x8A);
		borderColor = new Color2(0x00, 0x00, 0x00);
		guidanceColor = new Color2(0x00, 0xBE, 0x02);
		labelColor = new Color2(0x00, 0x00, 0x00);
		markerColor = new Color2(0x3C, 0xF2, 0x5E);

	}

	@Override
	public byte getStyleType() {
		return TYPE_NIGHT;
	}

}
