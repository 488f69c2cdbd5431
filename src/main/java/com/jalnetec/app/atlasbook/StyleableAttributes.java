package com.jalnetec.app.atlasbook;

/**
 * Styleable attribute indices for custom view XML attributes.
 */
public final class StyleableAttributes {

    /** AutoTextView styleable indices with {character_num, round_time, period, overflow, center_if_not_fill_horizontal}. */
    public static final int[] AutoTextView = {
        2130771976, 2130771977, 2130771978, 2130771979, 2130771980
    };
    /**
     * Each index below is a position in the AutoTextView array above, so the order of that array
     * must match these indices.
     */
    public static final int AutoTextView_character_num = 0;
    public static final int AutoTextView_round_time = 1;
    public static final int AutoTextView_period = 2;
    public static final int AutoTextView_overflow = 3;
    public static final int AutoTextView_center_if_not_fill_horizontal = 4;

    /** CustomLink styleable indices with {linkType}. */
    public static final int[] CustomLink = { 2130771994 };
    /**
     * Index 0 into CustomLink, its only entry.
     */
    public static final int CustomLink_linkType = 0;

    /** CustomLinkGroup styleable indices with {textValue, value, link}. */
    public static final int[] CustomLinkGroup = { 2130771995, 2130771996, 2130771997 };
    /**
     * Indices into CustomLinkGroup; reordering the array shifts which attribute each index reads.
     */
    public static final int CustomLinkGroup_textValue = 0;
    public static final int CustomLinkGroup_value = 1;
    public static final int CustomLinkGroup_link = 2;

    /** MapView styleable indices with {zoom_widget, is_background, traffic_view, draggable, parent_width, parent_height}. */
    public static final int[] MapView = {
        2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973
    };
    /**
     * Positions 0 through 5 follow the order of the MapView array, which has six entries.
     */
    public static final int MapView_zoom_widget = 0;
    public static final int MapView_is_background = 1;
    public static final int MapView_traffic_view = 2;
    public static final int MapView_draggable = 3;
    public static final int MapView_parent_width = 4;
    public static final int MapView_parent_height = 5;

    /** NavView styleable indices with {is_3dimensional}. */
    public static final int[] NavView = { 2130771985 };
    /**
     * Index 0 into NavView, its only entry.
     */
    public static final int NavView_is_3dimensional = 0;

    /** NextTurnView styleable indices with {textSize}. */
    public static final int[] NextTurnView = { 2130771998 };
    /**
     * Index 0 into NextTurnView, its only entry.
     */
    public static final int NextTurnView_textSize = 0;

    /** TileMapView styleable indices with {is_draggable, map_mode}. */
    public static final int[] TileMapView = { 2130771974, 2130771975 };
    /**
     * Indices into TileMapView; the array has exactly two entries, so only 0 and 1 are valid.
     */
    public static final int TileMapView_is_draggable = 0;
    public static final int TileMapView_map_mode = 1;

    /** Tray styleable indices with {animationDuration, position, handle, content, weight, openedHandle, closedHandle}. */
    public static final int[] Tray = {
        2130771987, 2130771988, 2130771989, 2130771990,
        2130771991, 2130771992, 2130771993
    };
    /**
     * Positions 0 through 6 follow the order of the seven-entry Tray array.
     */
    public static final int Tray_animationDuration = 0;
    public static final int Tray_position = 1;
    public static final int Tray_handle = 2;
    public static final int Tray_content = 3;
    public static final int Tray_weight = 4;
    public static final int Tray_openedHandle = 5;
    public static final int Tray_closedHandle = 6;

    /** WeavableTextView styleable indices with {param_1st, param_2nd, param_3rd, param_4th}. */
    public static final int[] WeavableTextView = {
        2130771981, 2130771982, 2130771983, 2130771984
    };
    /**
     * Positions 0 through 3 follow the order of the four-entry WeavableTextView array.
     */
    public static final int WeavableTextView_param_1st = 0;
    public static final int WeavableTextView_param_2nd = 1;
    public static final int WeavableTextView_param_3rd = 2;
    public static final int WeavableTextView_param_4th = 3;
}
