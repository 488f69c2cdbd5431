/*
 * Shared map display constants: sizes, limits, alpha levels, a refresh delay in milliseconds and
 * two opaque ARGB colors built with Color.argb.
 */
package com.jalnetec.app.atlasbook;

import android.graphics.Color;

public final class MapDisplayConstants {

	public static final int MAX_ZOOM_LEVEL = 1500;

	public static final int MAX_TILE_COUNT = 505;

	public static final int MIN_ZOOM_STEP = 10;

	public static final int DEFAULT_ZOOM = 1;

	public static final int ROUTE_PADDING = 16;

	public static final int LABEL_HEIGHT = 39;

	public static final int ICON_SIZE = 28;

	public static final int NO_VALUE = -1;

	public static final int ALPHA_HALF = 127;

	public static final int ALPHA_STRONG = 230;

	/**
	 * Same value as ALPHA_HALF; 127 is roughly half of the 0 to 255 alpha range.
	 */
	public static final int ALPHA_HALF_ALT = 127;

	public static final int TEXT_SIZE = 46;

	public static final int LINE_WIDTH = 2;

	public static final long REFRESH_DELAY_MS = 500L;

	/** Purple (ARGB 255, 136, 0, 190). */
	public static final int COLOR_PURPLE = Color.argb(255, 136, 0, 190);

	/** Teal (ARGB 255, 0, 153, 153). */
	public static final int COLOR_TEAL = Color.argb(255, 0, 153, 153);
}
