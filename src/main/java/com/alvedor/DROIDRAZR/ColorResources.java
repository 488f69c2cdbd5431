/*
 * Sixty-four named int constants, one per color name, listed by name rather than by value. They
 * fill every value from 2131296256 (eden_light) to 2131296319 (default_text_color) with no gaps or
 * repeats, so each value belongs to exactly one name.
 */
package com.alvedor.DROIDRAZR;

public final class ColorResources
{
	public static final int black = 2131296275;
	public static final int blue_link = 2131296278;
	public static final int blue_sky = 2131296257;
	public static final int category_color = 2131296292;
	public static final int context_font_color = 2131296305;
	public static final int counter_background_color = 2131296299;
	/**
	 * dark_gray through dark_gray7 run 2131296266 to 2131296272, and light_gray and light_gray2
	 * follow at 2131296273 and 2131296274.
	 */
	public static final int dark_gray = 2131296266;
	public static final int dark_gray2 = 2131296267;
	public static final int dark_gray3 = 2131296268;
	public static final int dark_gray4 = 2131296269;
	public static final int dark_gray5 = 2131296270;
	public static final int dark_gray6 = 2131296271;
	public static final int dark_gray7 = 2131296272;
	public static final int default_text_color = 2131296319;
	public static final int description_text_color_in_focuse = 2131296282;
	/**
	 * The eden_ names hold 2131296256 and 2131296258 to 2131296262, with blue_sky at 2131296257
	 * between them; eden_gray stands apart at 2131296265.
	 */
	public static final int eden_dark = 2131296261;
	public static final int eden_dark_green = 2131296260;
	public static final int eden_gray = 2131296265;
	public static final int eden_green = 2131296259;
	public static final int eden_light = 2131296256;
	public static final int eden_light_green = 2131296258;
	public static final int eden_red = 2131296262;
	/**
	 * flat_backrounds1 and flat_backrounds2 are adjacent, 2131296303 and 2131296304.
	 */
	public static final int flat_backrounds1 = 2131296303;
	public static final int flat_backrounds2 = 2131296304;
	public static final int font_color_gray = 2131296318;
	public static final int gps_error_stroke_color = 2131296298;
	public static final int gray = 2131296284;
	public static final int green_tint = 2131296276;
	public static final int grey_border = 2131296316;
	/**
	 * grey_start at 2131296308 precedes grey_end at 2131296309 in value though it is listed after
	 * it.
	 */
	public static final int grey_end = 2131296309;
	public static final int grey_start = 2131296308;
	public static final int high_light_color = 2131296293;
	public static final int hint_gray = 2131296317;
	public static final int light_gray = 2131296273;
	public static final int light_gray2 = 2131296274;
	/**
	 * The navigator_ names run 2131296286 to 2131296290 as border, translucent_cover, navview_bg,
	 * gps_alert_bg, incident_bg.
	 */
	public static final int navigator_border = 2131296286;
	public static final int navigator_gps_alert_bg = 2131296289;
	public static final int navigator_incident_bg = 2131296290;
	public static final int navigator_navview_bg = 2131296288;
	public static final int navigator_translucent_cover = 2131296287;
	public static final int near_color = 2131296285;
	public static final int no_gps_bg = 2131296301;
	public static final int notification_text = 2131296300;
	public static final int premiumPOI_bg_color = 2131296295;
	public static final int pure_black = 2131296279;
	public static final int red = 2131296277;
	public static final int red_border = 2131296315;
	public static final int red_center = 2131296314;
	/**
	 * The red_ names other than red itself run 2131296310 to 2131296315 as red_focuce_start,
	 * red_focuce_center, red_focuce_end, red_start_end, red_center, red_border.
	 */
	public static final int red_focuce_center = 2131296311;
	public static final int red_focuce_end = 2131296312;
	public static final int red_focuce_start = 2131296310;
	public static final int red_start_end = 2131296313;
	/**
	 * rta_list_bgr_color and rta_light_bgr_color are adjacent at 2131296306 and 2131296307, while
	 * rta_gray_bgr holds 2131296302.
	 */
	public static final int rta_gray_bgr = 2131296302;
	public static final int rta_light_bgr_color = 2131296307;
	public static final int rta_list_bgr_color = 2131296306;
	public static final int secondline_text_color = 2131296297;
	public static final int solid_blue = 2131296264;
	public static final int startup_background_color = 2131296294;
	public static final int tagline_text_color = 2131296296;
	public static final int title_color = 2131296291;
	public static final int translucent_white = 2131296263;
	public static final int transparent_black = 2131296280;
	public static final int transparent_dark_black = 2131296281;
	public static final int white = 2131296283;
}
