/*
 * Describes one run of styled text: its packed color, its font size and style codes, whether it
 * starts a new line, and its content. The content comes from a plain string, a Location, a
 * PhoneNumber or a RouteOptions, and each constructor fills only one of these. getText returns the
 * first non-null of location, phone number and route settings, formatted by the client config from
 * NBInternal. It falls back to the stored string. Style descriptions are turned into the byte
 * constants by searching for keywords.
 */
package com.jalnetec.nb.data;

import com.jalnetec.nb.navigation.RouteOptions;

import sdk.NBInternal;

public class FormattedText {
	public final static byte SMALL_SIZE = 1;

	public final static byte NORMAL_SIZE = 2;

	public final static byte LARGE_SIZE = 3;

	public final static byte NORMAL_STYLE = 2;

	public final static byte BOLD_STYLE = 1;

	public final static byte ITALIC_STYLE = 3;

	public final static String NEW_LINE = " ";

	private String text;

	private String href;

	private Location location;

	private PhoneNumber phoneNumber;

    private RouteOptions routeSettings;

	private int color;

	/**
	 * These defaults hold only for the no-argument constructor. The other constructors overwrite
	 * both values.
	 */
	private byte fontSize = NORMAL_SIZE; // refer to the static constants

	private byte fontStyle = NORMAL_STYLE; // refer to the static constants

	private boolean newLine;

	public FormattedText() {

	}

	public FormattedText(Location location, int color, byte fontSize,
			byte fontStyle, boolean newLine) {
		this.location = location;
		this.color = color;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.newLine = newLine;
	}

	public FormattedText(PhoneNumber phoneNumber, int color, byte fontSize,
			byte fontStyle, boolean newLine) {
		this.phoneNumber = phoneNumber;
		this.color = color;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.newLine = newLine;
	}

    public FormattedText(RouteOptions routeSettings, int color, byte fontSize,
            byte fontStyle, boolean newLine) {
        this.routeSettings = routeSettings;
        this.color = color;
        this.fontSize = fontSize;
        this.fontStyle = fontStyle;
        this.newLine = newLine;
    }

	public FormattedText(String text, int color, byte fontSize,
			byte fontStyle, boolean newLine) {
		this.text = text;
		this.color = color;
		this.fontSize = fontSize;
		this.fontStyle = fontStyle;
		this.newLine = newLine;
	}

    /**
     * @param text
     *            the text
     * @param color
     *            the color
     * @param style
     *            a description from which font size and style are taken
     * @param newLine
     *            whether the text starts a new line
     */
	public FormattedText(String text, int color, String style, boolean newLine) {
		this.text = text;
		this.color = color;
		this.newLine = newLine;
		// Both decoders call toLowerCase on style, so a null style throws NullPointerException.
		this.fontSize = getFontSize(style);
		this.fontStyle = getFontStyle(style);
	}

	/**
     * Utility function to decode between type and value
	 */
	public static byte getFontSize(String type) {
		type = type.toLowerCase();

		// "large" is tested before "small", so a description containing both gives LARGE_SIZE. For
		// example, "Large Bold" lowers to "large bold", which gives LARGE_SIZE, and "tiny" gives
		// NORMAL_SIZE.
		if (type.indexOf("large") > -1) {
			return LARGE_SIZE;
		} else if (type.indexOf("small") > -1) {
			return SMALL_SIZE;
		} else {
			return NORMAL_SIZE;
		}
	}

	public static byte getFontStyle(String type) {
		type = type.toLowerCase();

		// "bold" is tested first, so "bold italic" gives BOLD_STYLE. A string with neither word
		// gives NORMAL_STYLE.
		if (type.indexOf("bold") > -1) {
			return BOLD_STYLE;
		} else if (type.indexOf("italic") > -1) {
			return ITALIC_STYLE;
		} else {
			return NORMAL_STYLE;
		}
	}

	public int getColor() {
		return color;
	}

	public byte getFontSize() {
		return fontSize;
	}

	public byte getFontStyle() {
		return fontStyle;
	}

	/**
	 * Get the href URL for this formatted text
	 *
	 * @return String the href URL
	 */
	public String getHref() {
		return href;
	}

	public Location getLocation() {
		return location;
	}

	public PhoneNumber getPhoneNumber() {
		return phoneNumber;
	}

    public RouteOptions getRouteSettings() {
        return routeSettings;
    }

	public String getText() {

		// Location takes priority over phone number, and phone number over route settings. While
		// any of them is set, the value passed to setText is never returned.
		if (location != null) {
			return NBInternal.getInstance().getClientConfig().formatLocation(
					location);
	} else if (phoneNumber != null) {
			return NBInternal.getInstance().getClientConfig().formatPhoneNum(
					phoneNumber);
        } else if (routeSettings != null) {
            return NBInternal.getInstance().getClientConfig().formatRouteSettings(
                    routeSettings);
		}

		return text;
	}

	public boolean isNewLine() {
		return newLine;
	}

	public void setColor(int r, int g, int b) {
		// Packs the three components as 0xRRGGBB, each masked to 8 bits. For example, r=255,
		// g=128, b=0 gives 0xFF8000, which is 16744448. A component of 256 masks to 0.
		color = ((r & 0xFF) << 16) + ((g & 0xFF) << 8) + (b & 0xFF);
	}

	public void setFontSize(byte fontSize) {
		this.fontSize = fontSize;
	}

	public void setFontStyle(byte style) {
		this.fontStyle = style;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setNewLine(boolean newLine) {
		this.newLine = newLine;
	}

	public void setText(String text) {
		this.text = text;
	}
}
