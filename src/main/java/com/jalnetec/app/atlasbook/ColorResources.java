/*
 * Holds the app's colour resource ids as named int constants, so other code can name a colour
 * instead of writing its number; the class has no methods or state. All 64 values share the prefix
 * 0x7F09. Together they fill 0x7F090000 through 0x7F09003F with no gap and no repeat, although the
 * fields are not declared in numeric order.
 */
package com.jalnetec.app.atlasbook;

/**
 * Wrapper class for the color resources.
 *
 */
public final class ColorResources {

	/**
	 * Only the low byte varies between entries. eden_light takes 0x00, the bottom of the run, and
	 * the next declared field jumps to 0x03 because the list is not sorted by value.
	 */
	public static final int eden_light = 0x7F090000;
	public static final int eden_green = 0x7F090003;
	public static final int eden_light_green = 0x7F090002;
	public static final int eden_dark_green = 0x7F090004;
	public static final int eden_dark = 0x7F090005;
	public static final int eden_red = 0x7F090006;
	public static final int light_gray = 0x7F090011;
	public static final int solid_blue = 0x7F090008;
	public static final int translucent_white = 0x7F090007;
	public static final int gray = 0x7F09001C;
	public static final int dark_gray = 0x7F09000A;
	public static final int dark_gray2 = 0x7F09000B;
	public static final int dark_gray3 = 0x7F09000C;
	public static final int dark_gray4 = 0x7F09000D;
	public static final int dark_gray5 = 0x7F09000E;
	public static final int dark_gray6 = 0x7F09000F;
	public static final int dark_gray7 = 0x7F090010;
	public static final int blue_sky = 0x7F090001;
	public static final int navigator_navview_bg = 0x7F090020;
	public static final int navigator_gps_alert_bg = 0x7F090021;
	public static final int navigator_incident_bg = 0x7F090022;
	public static final int eden_gray = 0x7F090009;
	public static final int green_tint = 0x7F090014;
	public static final int red = 0x7F090015;
	public static final int tagline_text_color = 0x7F090028;
	public static final int secondline_text_color = 0x7F090029;
	public static final int navigator_translucent_cover = 0x7F09001F;
	public static final int navigator_border = 0x7F09001E;
	public static final int category_color = 0x7F090024;
	public static final int high_light_color = 0x7F090025;
	public static final int title_color = 0x7F090023;
	public static final int gps_error_stroke_color = 0x7F09002A;
	public static final int counter_background_color = 0x7F09002B;
	public static final int notification_text = 0x7F09002C;
	public static final int premiumPOI_bg_color = 0x7F090027;
	public static final int startup_background_color = 0x7F090026;
	public static final int grey_start = 0x7F090034;
	public static final int grey_end = 0x7F090035;
	/**
	 * The red_focuce triple runs 0x36, 0x37, 0x38 as start, center and end, but end is declared
	 * before center, so match these by name and not by their place in the list.
	 */
	public static final int red_focuce_start = 0x7F090036;
	public static final int red_focuce_end = 0x7F090038;
	public static final int red_focuce_center = 0x7F090037;
	public static final int red_start_end = 0x7F090039;
	public static final int red_center = 0x7F09003A;
	public static final int red_border = 0x7F09003B;
	public static final int grey_border = 0x7F09003C;
	public static final int hint_gray = 0x7F09003D;
	public static final int font_color_gray = 0x7F09003E;
	public static final int default_text_color = 0x7F09003F;
	public static final int rta_list_bgr_color = 0x7F090032;
	public static final int rta_light_bgr_color = 0x7F090033;
	public static final int rta_gray_bgr = 0x7F09002E;
	public static final int near_color = 0x7F09001D;
	public static final int light_gray2 = 0x7F090012;
	public static final int white = 0x7F09001B;
	public static final int blue_link = 0x7F090016;
	public static final int black = 0x7F090013;
	public static final int pure_black = 0x7F090017;
	/**
	 * This value is written in lowercase hex but is the same int as the uppercase form: 0x7f090018
	 * equals 0x7F090018.
	 */
	public static final int transparent_black = 0x7f090018;
	public static final int transparent_dark_black = 0x7f090019;
	public static final int context_font_color = 0x7F090031;
	public static final int description_text_color_in_focuse = 0x7F09001A;
	public static final int flat_backrounds1 = 0x7F09002F;
	public static final int flat_backrounds2 = 0x7F090030;
	/**
	 * no_gps_bg takes 0x2D. The highest value in the run is default_text_color at 0x3F, so the
	 * first value above the run is 0x7F090040.
	 */
	public static final int no_gps_bg = 0x7F09002D;
}
