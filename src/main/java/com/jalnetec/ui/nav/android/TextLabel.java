/*
 * Holds a label's text with its bounds and text size, each narrowed to short in the constructor.
 */
package com.jalnetec.ui.nav.android;

public class TextLabel {

	String text;
	short minX;
	short minY;
	short maxX;
	short textWidth;
	short textHeight;

	public TextLabel(String text, int min_x, int min_y, int max_x,
			int text_width, int text_height) {
		this.text = text;
		// A short keeps only the low 16 bits, so 40000 is stored as −25536.
		this.minX = (short) min_x;
		this.minY = (short) min_y;
		this.maxX = (short) max_x;
		this.textWidth = (short) text_width;
		this.textHeight = (short) text_height;
	}

	public short getTextWidth() {
		return this.textWidth;
	}

	public short getTextHeight() {
		return this.textHeight;
	}

	public short getMaxX() {
		return this.maxX;
	}

	public short getMinY() {
		return this.minY;
	}

	public short getMinX() {
		return this.minX;
	}
}
