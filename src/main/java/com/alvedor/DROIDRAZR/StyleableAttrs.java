/*
 * Pairs each int array with named positions into it. Each array lists ascending values, and each
 * int constant after it gives the zero-based index of one entry, so
 * AutoTextView[AutoTextView_period] yields 0x7f01000a. No value appears in two arrays. Within each
 * array, every index from zero to its length minus one is named exactly once, and the constants
 * are declared in name order rather than index order.
 */
package com.alvedor.DROIDRAZR;

public final class StyleableAttrs {
	/**
	 * Only the index ints are constant variables that javac copies into readers. The arrays are
	 * built when the class initializes and are reached through these fields at run time. As an
	 * example, AutoTextView_overflow = 3 picks the fourth slot, 0x7f01000b.
	 */
	public static final int[] AutoTextView = {
		0x7f010008, 0x7f010009, 0x7f01000a,
		0x7f01000b, 0x7f01000c		
	};
	public static final int AutoTextView_center_if_not_fill_horizontal = 4;
	public static final int AutoTextView_character_num = 0;
	public static final int AutoTextView_overflow = 3;
	public static final int AutoTextView_period = 2;
	public static final int AutoTextView_round_time = 1;
	public static final int[] CustomLink = {
		0x7f01001a	
	};
	public static final int CustomLink_linkType = 0;
	public static final int[] CustomLinkGroup = {
		0x7f01001b, 0x7f01001c, 0x7f01001d
	};
	public static final int CustomLinkGroup_link = 2;
	public static final int CustomLinkGroup_textValue = 0;
	public static final int CustomLinkGroup_value = 1;
	public static final int[] MapView = {
		0x7f010000, 0x7f010001, 0x7f010002,
		0x7f010003, 0x7f010004, 0x7f010005
	};
	public static final int MapView_draggable = 3;
	public static final int MapView_is_background = 1;
	public static final int MapView_parent_height = 5;
	public static final int MapView_parent_width = 4;
	public static final int MapView_traffic_view = 2;
	public static final int MapView_zoom_widget = 0;
	public static final int[] NavView = {
		0x7f010011
	};
	public static final int NavView_is_3dimensional = 0;
	public static final int[] NextTurnView = {
		0x7f01001e
	};
	public static final int NextTurnView_textSize = 0;
	public static final int[] TileMapView = {
		0x7f010006, 0x7f010007
	};
	public static final int TileMapView_is_draggable = 0;
	public static final int TileMapView_map_mode = 1;
	/**
	 * This array has seven slots, 0x7f010013 to 0x7f010019, and Tray_closedHandle = 6 names the
	 * last one. Using an index of 7 or more here would throw ArrayIndexOutOfBoundsException.
	 */
	public static final int[] Tray = {
		0x7f010013, 0x7f010014, 0x7f010015,
		0x7f010016, 0x7f010017, 0x7f010018,
		0x7f010019
	};
	public static final int Tray_animationDuration = 0;
	public static final int Tray_closedHandle = 6;
	public static final int Tray_content = 3;
	public static final int Tray_handle = 2;
	public static final int Tray_openedHandle = 5;
	public static final int Tray_position = 1;
	public static final int Tray_weight = 4;
	public static final int[] WeavableTextView = {
		0x7f01000d, 0x7f01000e, 0x7f01000f,
		0x7f010010
	};
	public static final int WeavableTextView_param_1st = 0;
	public static final int WeavableTextView_param_2nd = 1;
	public static final int WeavableTextView_param_3rd = 2;
	public static final int WeavableTextView_param_4th = 3;
};
