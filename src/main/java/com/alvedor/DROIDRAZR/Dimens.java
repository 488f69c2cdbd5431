/*
 * Declares 215 named int constants whose values run from 0x7f0b0000 to 0x7f0b00d6, with each value
 * used exactly once, so the set has no gaps and no two names share a number. The class has no
 * methods and no instance state. Its fields are compile-time constants, so javac copies each value
 * into every class that references it, and a changed value reaches those classes only after they
 * are recompiled. Fields are sorted by name while values are not, yet many names sharing a prefix
 * hold a run of consecutive values even where they sit apart in the list.
 */
package com.alvedor.DROIDRAZR;

/**
 * Being final, the class cannot be subclassed; with no constructor written, the compiler supplies
 * a public no-argument one, and an instance would carry no data since every field is static.
 */
public final class Dimens {
    /**
     * First by name but 0x7f0b0027 by value; its numeric neighbour carousel_round_btn_inset, at
     * 0x7f0b0026, sits nine lines lower, so finding a name from a value means scanning the whole
     * list.
     */
    public static final int asr_btn_inset=0x7f0b0027;
    public static final int bottom_padding=0x7f0b007c;
    public static final int btn_text_size_mid=0x7f0b0042;
    public static final int button_bar_height=0x7f0b002a;
    public static final int button_bar_icon_size=0x7f0b002b;
    public static final int carousel_arrow_margin=0x7f0b0054;
    public static final int carousel_arrow_margin_edge=0x7f0b0036;
    public static final int carousel_arrow_margin_flipper=0x7f0b0037;
    /**
     * Declared after carousel_arrow_margin_flipper yet valued 0x7f0b0053, just below
     * carousel_arrow_margin at 0x7f0b0054, while the _edge and _flipper margins sit far lower at
     * 0x36 and 0x37.
     */
    public static final int carousel_arrow_size=0x7f0b0053;
    public static final int carousel_round_btn_inset=0x7f0b0026;
    public static final int content_margin=0x7f0b0011;
    public static final int content_margin_small=0x7f0b0012;
    public static final int content_right_padding=0x7f0b001b;
    public static final int detail_view_content_margin=0x7f0b0039;
    public static final int detail_view_font_size_large=0x7f0b0038;
    public static final int detail_view_land_content_margin=0x7f0b003a;
    public static final int detour_around_road_padding_left=0x7f0b0023;
    /**
     * dialog_content_margin, dialog_list_content_margin and dialog_message_margin hold 0x48, 0x49
     * and 0x4a, a group whose values rise in the same order as their names.
     */
    public static final int dialog_content_margin=0x7f0b0048;
    public static final int dialog_list_content_margin=0x7f0b0049;
    public static final int dialog_message_margin=0x7f0b004a;
    /**
     * The find_view_ names on this and the next three lines take 0x13, 0x15, 0x14 and 0x21, so
     * find_view_top_margin stands apart from the other three.
     */
    public static final int find_view_distance_height=0x7f0b0013;
    public static final int find_view_left_padding=0x7f0b0015;
    public static final int find_view_line_margin=0x7f0b0014;
    public static final int find_view_top_margin=0x7f0b0021;
    public static final int font_size_bubble_name=0x7f0b007a;
    public static final int font_size_content_fnt=0x7f0b0006;
    public static final int font_size_content_fnt_bold=0x7f0b0007;
    /**
     * These five dashboard font sizes take 0x5f through 0x63 in a different order from their
     * names; for example stack_arrow at 0x62 comes before stack at 0x63.
     */
    public static final int font_size_dashboard_lane_guidance_arrow=0x7f0b0061;
    public static final int font_size_dashboard_road_dis=0x7f0b005f;
    public static final int font_size_dashboard_road_unit=0x7f0b0060;
    public static final int font_size_dashboard_stack=0x7f0b0063;
    public static final int font_size_dashboard_stack_arrow=0x7f0b0062;
    public static final int font_size_delay_info=0x7f0b002d;
    public static final int font_size_desc_fnt=0x7f0b0005;
    public static final int font_size_destination_name=0x7f0b0076;
    public static final int font_size_extra_large_fnt=0x7f0b000f;
    /**
     * The eleven font_size_footer_ names on this and the following lines fill 0x64 to 0x6e
     * exactly, handing on to the route list font group that starts at 0x6f.
     */
    public static final int font_size_footer_lane_gudiance=0x7f0b0067;
    public static final int font_size_footer_lane_guidance_arrow_land=0x7f0b006e;
    public static final int font_size_footer_lane_guidance_arrow_port=0x7f0b006d;
    public static final int font_size_footer_nav_current_road=0x7f0b0068;
    public static final int font_size_footer_nav_current_speed=0x7f0b0065;
    public static final int font_size_footer_nav_current_speed_unit=0x7f0b0066;
    public static final int font_size_footer_nav_direction=0x7f0b0064;
    public static final int font_size_footer_nav_distance=0x7f0b006b;
    public static final int font_size_footer_nav_distance_unit=0x7f0b006c;
    public static final int font_size_footer_nav_remain_time=0x7f0b0069;
    public static final int font_size_footer_nav_remain_time_unit=0x7f0b006a;
    public static final int font_size_gallery_caption=0x7f0b002e;
    /**
     * The ten font_size_header_ names from here to font_size_header_stack_arrow fill 0x7f0b0055 to
     * 0x7f0b005e; together with the dashboard, footer and route list font groups they make one
     * unbroken run up to 0x7f0b0075.
     */
    public static final int font_size_header_lane_guidance_arrow=0x7f0b005a;
    public static final int font_size_header_nav_current_road=0x7f0b0055;
    public static final int font_size_header_nav_current_sec_road=0x7f0b0056;
    public static final int font_size_header_nav_next_turn_dis=0x7f0b0057;
    public static final int font_size_header_nav_next_turn_unit=0x7f0b0058;
    public static final int font_size_header_nav_stack_turn=0x7f0b0059;
    public static final int font_size_header_sar_turn=0x7f0b005c;
    public static final int font_size_header_sar_turn_dis=0x7f0b005d;
    public static final int font_size_header_sar_turn_unit=0x7f0b005e;
    public static final int font_size_header_stack_arrow=0x7f0b005b;
    public static final int font_size_large_bold_fnt=0x7f0b000a;
    public static final int font_size_med_fnt_bold=0x7f0b0004;
    /**
     * Holds the lowest value, 0x7f0b0000; all sixteen values up to 0x7f0b000f belong to font_size_
     * names, ending with font_size_extra_large_fnt.
     */
    public static final int font_size_mini_fnt=0x7f0b0000;
    public static final int font_size_nav_current_road=0x7f0b000d;
    public static final int font_size_nav_current_road_new=0x7f0b000e;
    public static final int font_size_route_detail=0x7f0b0077;
    /**
     * The seven font_size_route_list_ names fill 0x6f to 0x75, closing the run of font values that
     * starts at 0x55.
     */
    public static final int font_size_route_list_arrow=0x7f0b006f;
    public static final int font_size_route_list_delay_info=0x7f0b0073;
    public static final int font_size_route_list_distance=0x7f0b0070;
    public static final int font_size_route_list_exit_number=0x7f0b0072;
    public static final int font_size_route_list_header_directive=0x7f0b0074;
    public static final int font_size_route_list_header_street_name=0x7f0b0075;
    public static final int font_size_route_list_street_name=0x7f0b0071;
    public static final int font_size_routedistance=0x7f0b0079;
    public static final int font_size_routetime=0x7f0b0078;
    public static final int font_size_single_search=0x7f0b000c;
    public static final int font_size_small_fnt=0x7f0b0002;
    public static final int font_size_small_fnt_details=0x7f0b0003;
    public static final int font_size_title_fnt=0x7f0b0008;
    public static final int font_size_title_fnt_bold=0x7f0b0009;
    public static final int font_size_very_small_fnt=0x7f0b0001;
    public static final int font_size_weather_fnt=0x7f0b000b;
    /**
     * The seven go_btn_ names fill 0x3b to 0x41; by value the order is padding, left_right_margin,
     * top_margin, bottom_margin, text_size, text_size_small, width_land.
     */
    public static final int go_btn_bottom_margin=0x7f0b003e;
    public static final int go_btn_left_right_margin=0x7f0b003c;
    public static final int go_btn_padding=0x7f0b003b;
    public static final int go_btn_text_size=0x7f0b003f;
    public static final int go_btn_text_size_small=0x7f0b0040;
    public static final int go_btn_top_margin=0x7f0b003d;
    public static final int go_btn_width_land=0x7f0b0041;
    public static final int left_right_arrow_width=0x7f0b001a;
    public static final int list_item_height=0x7f0b0019;
    public static final int main_bb_height=0x7f0b0032;
    public static final int main_btn_icon_height=0x7f0b0033;
    public static final int main_ssb_height=0x7f0b002f;
    public static final int map_button_size=0x7f0b002c;
    public static final int multichoice_dialog_items_font_size=0x7f0b0010;
    public static final int nav_progress_bar_width=0x7f0b0020;
    /**
     * The seven navigation_alert_ names fill 0x97 to 0x9d, starting with margin_top at 0x97 and
     * ending with width at 0x9d.
     */
    public static final int navigation_alert_height=0x7f0b009c;
    public static final int navigation_alert_margin_right=0x7f0b009a;
    public static final int navigation_alert_margin_to_sar=0x7f0b009b;
    public static final int navigation_alert_margin_top=0x7f0b0097;
    public static final int navigation_alert_margin_top_dashbord_land=0x7f0b0099;
    public static final int navigation_alert_margin_top_dashbord_port=0x7f0b0098;
    public static final int navigation_alert_width=0x7f0b009d;
    /**
     * The three numbered dashboard heights and the land height take 0x88 to 0x8b in name order;
     * the navigation_new_dashboard_ set continues at 0x8c.
     */
    public static final int navigation_dashboard1_height=0x7f0b0088;
    public static final int navigation_dashboard2_height=0x7f0b0089;
    public static final int navigation_dashboard3_height=0x7f0b008a;
    public static final int navigation_dashboard_land_height=0x7f0b008b;
    public static final int navigation_dashboard_margin_bottom=0x7f0b00b6;
    /**
     * Footer names are spread widely, from navigation_footer_height at 0x7e up to
     * navigation_footer_pedestrian_unit_margin at 0xbc, with other groups interleaved between
     * them.
     */
    public static final int navigation_footer_height=0x7f0b007e;
    public static final int navigation_footer_margin=0x7f0b009f;
    public static final int navigation_footer_pedestrian_unit_margin=0x7f0b00bc;
    public static final int navigation_footer_remaining_time_margin=0x7f0b00b1;
    public static final int navigation_footer_roadname_top_margin=0x7f0b00a1;
    public static final int navigation_footer_routeinfo_height_l=0x7f0b00a8;
    public static final int navigation_footer_routeinfo_height_line1=0x7f0b00ad;
    public static final int navigation_footer_routeinfo_height_line2=0x7f0b00ae;
    public static final int navigation_footer_routeinfo_height_p=0x7f0b00a6;
    public static final int navigation_footer_routeinfo_height_ped_l=0x7f0b00ac;
    public static final int navigation_footer_routeinfo_height_ped_p=0x7f0b00aa;
    public static final int navigation_footer_routeinfo_traffic_l=0x7f0b00b9;
    public static final int navigation_footer_routeinfo_traffic_p=0x7f0b00ba;
    public static final int navigation_footer_routeinfo_width_l=0x7f0b00a7;
    public static final int navigation_footer_routeinfo_width_p=0x7f0b00a5;
    public static final int navigation_footer_routeinfo_width_ped_l=0x7f0b00ab;
    public static final int navigation_footer_routeinfo_width_ped_p=0x7f0b00a9;
    public static final int navigation_footer_routename_margin=0x7f0b00a0;
    public static final int navigation_footer_speedinfo_height=0x7f0b00a3;
    public static final int navigation_footer_speedinfo_speed_margintop=0x7f0b00a4;
    public static final int navigation_footer_speedinfo_width=0x7f0b00a2;
    public static final int navigation_footer_speedlimit_height=0x7f0b00b0;
    public static final int navigation_footer_speedlimit_sz_height=0x7f0b00bb;
    public static final int navigation_footer_speedlimit_width=0x7f0b00af;
    public static final int navigation_fps_margin=0x7f0b0096;
    public static final int navigation_header_sar_turn_margin=0x7f0b00b7;
    public static final int navigation_header_sec_title=0x7f0b0080;
    public static final int navigation_header_title=0x7f0b007f;
    public static final int navigation_header_title_height=0x7f0b00b2;
    public static final int navigation_new_dashboard1_height=0x7f0b008c;
    /**
     * Declared second in its group but valued 0x7f0b0090, after
     * navigation_new_dashboard_land_height at 0x8f, so the width comes last in the 0x8c to 0x90
     * run.
     */
    public static final int navigation_new_dashboard1_width=0x7f0b0090;
    public static final int navigation_new_dashboard2_height=0x7f0b008d;
    public static final int navigation_new_dashboard3_height=0x7f0b008e;
    public static final int navigation_new_dashboard_land_height=0x7f0b008f;
    public static final int navigation_nextturn=0x7f0b0081;
    /**
     * Valued 0x94, apart from the six other navigation_nextturn names that take 0x81 to 0x86,
     * while navigation_nextturn_width_sar sits further up at 0xb3.
     */
    public static final int navigation_nextturn_distance_width=0x7f0b0094;
    public static final int navigation_nextturn_height=0x7f0b0082;
    public static final int navigation_nextturn_height_lg=0x7f0b0086;
    public static final int navigation_nextturn_height_sar=0x7f0b0084;
    public static final int navigation_nextturn_lg=0x7f0b0085;
    public static final int navigation_nextturn_sar=0x7f0b0083;
    public static final int navigation_nextturn_width_sar=0x7f0b00b3;
    /**
     * The seven navigation_route_list_ names fill 0xbd to 0xc3, with the hit area height at 0xbd
     * ahead of the delay bar height at 0xbe.
     */
    public static final int navigation_route_list_delaybar_height=0x7f0b00be;
    public static final int navigation_route_list_delaybar_hit_area_height=0x7f0b00bd;
    public static final int navigation_route_list_delaybar_width=0x7f0b00bf;
    public static final int navigation_route_list_direction_height=0x7f0b00c2;
    public static final int navigation_route_list_direction_width=0x7f0b00c3;
    public static final int navigation_route_list_header_height=0x7f0b00c1;
    public static final int navigation_route_list_incident_icon_margin_left=0x7f0b00c0;
    public static final int navigation_sar_lane_guidance_distance_width=0x7f0b0093;
    public static final int navigation_sar_lane_guidance_height_l=0x7f0b0092;
    public static final int navigation_sar_lane_guidance_height_p=0x7f0b0091;
    public static final int navigation_sar_lane_guidance_margin_top=0x7f0b0095;
    public static final int navigation_screen_footer_height=0x7f0b009e;
    public static final int navigation_stack_height=0x7f0b00b5;
    public static final int navigation_stack_width=0x7f0b00b4;
    public static final int navigation_stackturn=0x7f0b0087;
    public static final int navigation_trip_summary_traffic=0x7f0b00b8;
    public static final int near_font_size=0x7f0b0030;
    public static final int near_font_size_landscape=0x7f0b0031;
    public static final int page_button_height=0x7f0b0028;
    /**
     * Within each poi_image_ pair the width is one below the height, 0x4c and 0x4d for detail,
     * 0x4e and 0x4f for list, though by name the height is declared first.
     */
    public static final int poi_image_detail_height=0x7f0b004d;
    public static final int poi_image_detail_width=0x7f0b004c;
    public static final int poi_image_list_height=0x7f0b004f;
    public static final int poi_image_list_width=0x7f0b004e;
    public static final int poi_name_width_land=0x7f0b0051;
    /**
     * The pref_button_ trio takes 0x1d to 0x1f, with the margin lowest at 0x1d even though the
     * height is listed first.
     */
    public static final int pref_button_height=0x7f0b001e;
    public static final int pref_button_margin=0x7f0b001d;
    public static final int pref_button_width=0x7f0b001f;
    public static final int progress_spinner_small_size=0x7f0b004b;
    public static final int ratingbar_land_margin=0x7f0b0035;
    public static final int ratingbar_margin=0x7f0b0034;
    public static final int route_options_save_button_height=0x7f0b0022;
    public static final int rta_dark_divider_height=0x7f0b0043;
    public static final int rta_horizontal_margin=0x7f0b0025;
    /**
     * Valued 0x7f0b0046, this joins ssb_field_height_default (0x44), ssb_field_height_rta (0x45)
     * and ssb_exact_height (0x47) to fill 0x44 to 0x47.
     */
    public static final int rta_ssb_field_height=0x7f0b0046;
    public static final int rta_vertical_margin=0x7f0b0024;
    /**
     * Holds the highest value, 0x7f0b00d6, one above rts_bubble_width at 0x7f0b00d5.
     */
    public static final int rts_bubble_height=0x7f0b00d6;
    public static final int rts_bubble_width=0x7f0b00d5;
    public static final int rts_button_width=0x7f0b00c5;
    /**
     * The only rts_ name outside the run 0x7f0b00c4 to 0x7f0b00d6 that the other nineteen fill;
     * its value 0x7f0b0052 lies between poi_name_width_land (0x51) and carousel_arrow_size (0x53).
     */
    public static final int rts_checkbox_margin_bottom=0x7f0b0052;
    public static final int rts_destination_name_marginleft=0x7f0b00cc;
    public static final int rts_footer_height_p=0x7f0b00ca;
    public static final int rts_header_height=0x7f0b00c4;
    public static final int rts_icon_size_small=0x7f0b00cb;
    public static final int rts_options_button_margintop=0x7f0b00cf;
    public static final int rts_route_detail_height_max=0x7f0b00c9;
    public static final int rts_route_detail_height_min=0x7f0b00c8;
    public static final int rts_route_switcher_text_margintop=0x7f0b00cd;
    public static final int rts_route_traffic_img_height=0x7f0b00d2;
    public static final int rts_route_traffic_img_width=0x7f0b00d1;
    public static final int rts_start_button_margintop=0x7f0b00ce;
    public static final int rts_tab_divider_size=0x7f0b00d0;
    public static final int rts_tab_header_height_p=0x7f0b00c6;
    public static final int rts_tab_header_width_l=0x7f0b00c7;
    public static final int rts_zoom_level_seek_bar_marginbottom=0x7f0b00d3;
    public static final int rts_zoom_level_seek_bar_marginright=0x7f0b00d4;
    public static final int search_nonSSB_height=0x7f0b0050;
    public static final int spinner_height=0x7f0b0029;
    public static final int ssb_exact_height=0x7f0b0047;
    public static final int ssb_field_height_default=0x7f0b0044;
    public static final int ssb_field_height_rta=0x7f0b0045;
    public static final int suggest_list_item_height=0x7f0b0018;
    public static final int tcs_logo_padding=0x7f0b007d;
    public static final int title_height=0x7f0b0017;
    public static final int title_left_padding=0x7f0b0016;
    public static final int title_white_line_height=0x7f0b001c;
    /**
     * Last by name and valued 0x7f0b007b; with bottom_padding at 0x7c and tcs_logo_padding at 0x7d
     * it makes a run of three whose names sit at opposite ends of the list.
     */
    public static final int top_padding=0x7f0b007b;
}
