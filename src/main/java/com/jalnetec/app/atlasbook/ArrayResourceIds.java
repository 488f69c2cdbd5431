/*
 * Re-exports string-array resource ids from the generated R class as static int fields, each named
 * exactly like the resource it copies, so other code can refer to the arrays through one class.
 * The class has no state and no methods. The values are the ids assigned by the resource build, so
 * they identify arrays only within one build of the app and are not meant to be persisted. The
 * array contents live in the resource files, not here.
 */
package com.jalnetec.app.atlasbook;

import com.alvedor.DROIDRAZR.R;

/**
 * Purpose :
 *         ArrayResourceIds hosts resource IDs of String-Array
 * 
 */

public final class ArrayResourceIds {

    /**
     * The carousel arrays come as one text array and two code arrays, one for the offered options
     * and one for the defaults. Any code that maps a chosen text position to a code relies on the
     * resource files keeping those arrays in the same order and length.
     */
    public final static int carousel_option_text = R.array.carousel_option_text;
    public final static int carousel_default_code = R.array.carousel_default_code;
    public final static int carousel_option_code = R.array.carousel_option_code;
    /**
     * Many ids come in pairs: a display array and one whose name adds value or entryvalue. The
     * pairing exists only in the names, and nothing here checks that both arrays hold the same
     * number of items.
     */
    public final static int main_menu_theme = R.array.main_menu_theme;
    public final static int main_menu_theme_value = R.array.main_menu_theme_value;
    /**
     * The startup privacy code reads this same array directly through R.array.privacy_option_code
     * and indexes positions 0, 1 and 2, so the resource must keep at least three entries in that
     * order.
     */
    public final static int privacy_option_text = R.array.privacy_option_text;
    public final static int privacy_option_code = R.array.privacy_option_code;
    public final static int privacy_default_code = R.array.privacy_default_code;
    public final static int route_options_show_items = R.array.route_options_show_items;
    public final static int route_options_avoid_items = R.array.route_options_avoid_items;
    public final static int entry_connection_type = R.array.entry_connection_type;
    public final static int entry_layers_list = R.array.entry_layers_list;
    public final static int entry_navaudio_type = R.array.entry_navaudio_type;
    public final static int entryvalue_navaudio_type = R.array.entryvalue_navaudio_type;
    public final static int entry_navvol_type = R.array.entry_navvol_type;
    public final static int entryvalue_navvol_type = R.array.entryvalue_navvol_type;
    public final static int entryvalue_voice_type = R.array.entryvalue_voice_type;
    public final static int entry_distance_type = R.array.entry_distance_type;
    public final static int entryvalue_distance_type = R.array.entryvalue_distance_type;
    public final static int entry_temperature_type = R.array.entry_temperature_type;
    public final static int entryvalue_temperature_type = R.array.entryvalue_temperature_type;
    public final static int preference_language_array = R.array.preference_language_array;
    public final static int preference_history_array = R.array.preference_history_array;
    public final static int entry_roaming_type = R.array.entry_roaming_type;
    public final static int entryvalue_roaming_type = R.array.entryvalue_roaming_type;
    public final static int entry_share_traffic_type = R.array.entry_share_traffic_type;
    public final static int entryvalue_share_traffic_type = R.array.entryvalue_share_traffic_type;
    public final static int loc_wizard_items = R.array.loc_wizard_items;

    /**
     * The server message period names and values form another such pair.
     */
    public final static int serverMsgPeriodNames = R.array.serverMsgPeriodNames;
    public final static int serverMsgPeriodValues = R.array.serverMsgPeriodValues;
    public final static int traffic_feedback_types = R.array.traffic_feedback_types;
    /**
     * Warning levels exist in kph and mph, each with its own value array, plus two arrays named
     * for converting between the units. Nothing in this class picks one of them for a given unit
     * setting.
     */
    public final static int preference_warning_levels_kph = R.array.preference_warning_levels_kph;
    public final static int preference_warning_levels_kph_value = R.array.preference_warning_levels_kph_value;
    public final static int preference_warning_levels_mph = R.array.preference_warning_levels_mph;
    public final static int preference_warning_levels_mph_value = R.array.preference_warning_levels_mph_value;
    public final static int preference_warning_levels_mph2kph = R.array.preference_warning_levels_mph2kph;
    public final static int preference_warning_levels_kph2mph = R.array.preference_warning_levels_kph2mph;
    public final static int entry_layers_list_ped = R.array.entry_layers_list_ped;
    public final static int preference_stored_content_options = R.array.preference_stored_content_options;
    public final static int route_type_selector_switch = R.array.route_type_selector_switch;
    public final static int route_type_selector_switch_value = R.array.route_type_selector_switch_value;
    
    public final static int preference_traffic = R.array.preference_traffic;

    public final static int autodim_settings = R.array.autodim_settings;
    public final static int autodim_settings_value = R.array.autodim_settings_value;
    public final static int navigation_view = R.array.navigation_view;
    public final static int navigation_view_value = R.array.navigation_view_value;
    public final static int audo_in_call_prompt = R.array.audo_in_call_prompt;
    public final static int audo_in_call_prompt_value = R.array.audo_in_call_prompt_value;
    
    /**
     * From here to the end, the ids have no companion value array among these fields.
     */
    public final static int navigation_detour_items = R.array.navigation_detour_items;
    public final static int addr_loc_wizard_items = R.array.addr_loc_wizard_items;
    public final static int place_msg_share = R.array.place_msg_share;
    public final static int navigation_arrive_btn = R.array.navigation_arrive_btn;
    
    public final static int navigation_find_submenu = R.array.navigation_find_submenu;
    public final static int navigation_share_submenu = R.array.navigation_share_submenu;
    public final static int local_search_detail_buttons = R.array.local_search_detail_buttons;
    public final static int place_message_detail_buttons = R.array.place_message_detail_buttons;
    
    public final static int event_wizard_init_results = R.array.event_wizard_init_results;
    public final static int event_wizard_dates = R.array.event_wizard_dates;
    
    public final static int event_wizard_ratings = R.array.event_wizard_ratings;
    
    public final static int movie_wizard_init_results = R.array.movie_wizard_init_results;
    public final static int movie_wizard_playtimes = R.array.movie_wizard_playtimes;
    public final static int movie_wizard_genres = R.array.movie_wizard_genres;
    public final static int movie_wizard_sort = R.array.movie_wizard_sort;
    
    public final static int nav_screenshots = R.array.nav_screenshots;
    
    public final static int purchase_gallery_captions = R.array.purchase_gallery_captions;
}
