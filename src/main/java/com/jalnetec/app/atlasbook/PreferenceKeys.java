/*
 * Gathers the fixed string names and a few int values shared across the app, with no state and no
 * methods. Every member is a compile-time constant, so javac copies its value into each reader and
 * an edit takes effect only after those readers are recompiled. Several pairs of fields hold
 * identical values, so code using either member of a pair reads or writes the same entry. Because
 * Java compares strings exactly, a lookup must use each value as it stands, including case,
 * hyphens and spelling.
 */
package com.jalnetec.app.atlasbook;

/**
 * Final and wholly static, so every value is read through the class name without an instance.
 */
public final class PreferenceKeys {

    public static final String guid = "guid";
    public static final String guidLength = "guid_length";
    public static final String facebook = "facebook";
    
    public static final String facebookIsActivate = "facebook_is_activate";
    /**
     * This value uses a hyphen where its neighbours use underscores; only the exact string
     * "facebook-session" matches it.
     */
    public static final String facebookSession = "facebook-session";
    public static final String facebookExpiresIn = "facebook_expires_in";
    public static final String facebookAccessToken = "facebook_access_token";
    
    //Licensing
    public static final String license = "license";
    /**
     * The license entries share the license_ prefix, except that licenseTimestamp stores the
     * shorter "license_ts" rather than its field's full name.
     */
    public static final String licenseKey = "license_key";
    public static final String licenseToken = "license_token";
    public static final String licenseLink = "license_link";
    public static final String licenseTokenLength = "license_token_length";
    public static final String licenseTimestamp = "license_ts";
    public static final String licenseStatus = "license_status";
    
    // Place inbox
    public static final String syncPlaceInbox = "sync_place_inbox";
    /**
     * "lastGen" and "lastID" are mixed case, and string equality is case-sensitive, so "lastgen"
     * would be a different entry. lastGenAltKey further down holds the same "lastGen".
     */
    public static final String lastGenKey = "lastGen";
    public static final String lastIdKey = "lastID";
    /**
     * The recent_ and favorite_ variants prefix the plain lastGen and lastID strings, so for
     * example "recent_lastGen" never equals "lastGen" itself.
     */
    public static final String recentLastGen = "recent_lastGen";
    public static final String recentLastId = "recent_lastID";
    public static final String favoriteLastGen = "favorite_lastGen";
    public static final String favoriteLastId = "favorite_lastID";
    public static final String notifySync = "notify_sync";
    
    public static final String firstBoot = "first_boot";

    /**
     * Same string as firstBoot, so both fields name one entry; changing only one of them would
     * split it into two.
     */
    public static final String firstBootAlt = "first_boot";
    
    // Whether the nbgm resource needs an update.
    public static final String nbgmResourceNeedUpdate = "nbgm_resource_need_update";
    
    public static final String startupStatus = "startup_status";
    
    /**
     * locWizardPrefsName and navPrefsName end in a dotted upper-case part, while defaultPrefsName
     * and persistPrefsName join their last part with an underscore, so none of the four coincide.
     */
    public static final String locWizardPrefsName = "com.alvedor.DROIDRAZR.LOC_WIZARD_PREFS";
    
    public static final String dayBrightnessValue = "day_brightness_value";
    /**
     * The stored string is spelled differently from the field name; a lookup with a changed string
     * would not find values saved under this one.
     */
    public static final String nightBrightnessThreshold = "night_brightness_thresh_hold";
    public static final String autodimSettings = "autodim_settings";
    public static final String brightnessSettings = "brightness_settings";
    
    public static final String sensorCheckbox = "checkbox_sensor";
    public static final String enhancedCitiesCheckbox = "checkbox_enhancedcities";
    public static final String serverMessagePeriod = "servermessage_period";
    /**
     * The value, "audo_in_call_prompt", differs from the field name; lookups must use this exact
     * string to match what was saved under it.
     */
    public static final String inCallPrompt = "audo_in_call_prompt";
    
    public static final String routeTypeCheckbox = "checkbox_routetype";
    
    public static final String carouselPreference = "preferences.carousel";
    public static final String privacyPreference = "preferences.privacy";
    
    /**
     * These two hold capitalised words, one with a space, unlike the lower-case underscore strings
     * around them.
     */
    public static final String allEventsLabel = "All Events";
    public static final String allLabel = "All";
    
    /**
     * The JCCLog part is mixed case in all three values, so only an exact-case string matches
     * them.
     */
    public static final String verboseJccLog =  "verbose_JCCLog";
    public static final String jccLogLevelSwitch = "switch_JCCLog_level";
    public static final String jccLogSourceSwitch = "switch_JCCLog_Source";
    public static final String disableLaneDisplay = "disable_lane_display_setting";
    public static final String speedLimitOffset = "speed_limit_offset";
    
    public static final String serverMsgIds = "serverMsgIds";
    
    public static final String unreadSmsCount = "unread_sms_count";
    public static final String unreadSmsContent = "unread_sms_content";
    public static final String address = "address";
    public static final String longitude = "longitude";
    public static final String latitude = "latitude";
    public static final String time = "time";
    public static final String accuracy = "accuracy";
    
    public static final String appVersionNum = "app_version_num";

    public static final String enableWifiCollect = "enable_wifi_collect";
    public static final String isFreshInstall = "is_fresh_install";
    public static final String existOriginal3dData = "exist_original_3ddata";
    
    public static final String ecm = "ecm";
    public static final String storagePath = "storage_path";
    public static final String ecmPaused = "ecm_paused";
    public static final String ecmChangedSelectionByUser = "ecm_changed_selection_by_user";
    public static final String ecmGpsLog = "ecm_gps_log";
    
    public static final String usingQalogCheckbox = "checkbox_usingqalog";
    public static final String verboseQalog = "verbose_qalog";
    public static final String trafficQalog = "traffic_qalog";
    public static final String gpsCheckbox = "checkbox_gps";
    public static final String cellIdCheckbox = "checkbox_cellid";
    public static final String billingCheckbox = "checkbox_billing";
    public static final String copyQalogButton = "button_copyqalog";
    public static final String uploadQalogButton = "button_uploadqalog";
    public static final String eulaButton = "button_eula";
    public static final String checkUpdate = "check_update";
    public static final String dumpHeapButton = "button_dumpheap";
    public static final String dumpFilesButton = "button_dumpfiles";
    public static final String dumpDbButton = "button_dumpdb";

    public static final String roamingMock = "roaming_mock";

    public static final String autodimCheckbox = "checkbox_autodim";
    public static final String nightModeSwitchValue = "night_mode_switch_value";
    public static final String nightBrightnessValue = "night_brightness_value";
    
    public static final String defaultPrefsName = "com.alvedor.DROIDRAZR_preferences";
    public static final String maptileType = "maptile_type";
    public static final String trafficTile = "traffic_tile";
    public static final String routeOptionsShow = "route_options_show";
    
    // Nav Options
    public static final String showOverheadSigns = "navigation_option_show_overhead_signs";
    public static final String show3dFreeways = "navigation_option_show_3d_freeways";
    public static final String show3dCities = "navigation_option_show_3d_cities";
    
    /**
     * Both ints hold 4, so either field yields the same number.
     */
    public static final int intervalSetting = 4;
    public static final int intervalSettingAlt = 4;
    
    /**
     * The value is "ecm_is_intial", not a copy of the field name; lookups must use this exact
     * spelling.
     */
    public static final String ecmIsInitial = "ecm_is_intial";
    public static final String selectedCities = "selected_cities";
    public static final String ecmAllCities = "ecm_all_cities";
    public static final String ecmConnectionType = "ecm_connection_type";
    public static final String ecmLackOfSpace = "ecm_lack_of_space";
    public static final String ecmDontShowDesc = "ecm_dont_show_desc";
    public static final String ecmAllCitiesSelected = "ecm_all_cities_selected";
    
    /**
     * These ints are 1 and 0, while oneValue and zeroValue below are the strings "1" and "0"; in
     * Java an int 1 never equals the string "1", so the two forms cannot be swapped.
     */
    public static final int enabledFlag = 1;
    public static final int disabledFlag = 0;
    
    public static final String isFtt = "is_ftt";
    
    public static final String noBackgroundDownloading = "preference_no_background_downloading";
    
    public static final String nightModeBrightness = "preference_night_mode_brightness";
    public static final String gpsFileName = "gps_file_name";
    
    public static final String fileSetNeedDownload = "preference_filesetdownload_needdownload";
    public static final String fileSetFinished = "preference_filesetdownload_finished";
    public static final String serverMessageNeedCheck = "preference_servermessage_needcheck";
    public static final String gbbFeatureList = "preference_GBB_featurelist";
    public static final String gpsProviders = "preference_GPS_providers";
    public static final String countryCode = "country_code";
    
    public static final String placeMsgDelete = "placemsg_delete";
    public static final String app2appDefaultCountry = "app2app_default_country";
    public static final String deletedRecent = "deleted_recent";
    public static final String deletedFavorite = "deleted_favorite";
    /**
     * Same string as deletedFavorite, so both fields address one entry.
     */
    public static final String deletedFavoriteAlt = "deleted_favorite";
    
    public static final String favoritesSortType = "preference_favorites_sort_type";
    
    public static final String zeroValue = "0";
    public static final String oneValue = "1";
    
    public static final String hideEula = "hide_eula";
    
    public static final String servletsMapping = "servlets_mapping";
    public static final String bluetoothSetting = "bluetooth_setting";
    public static final String syncState = "sync_state";
    
    public static final String dpi = "dpi";
    
    /**
     * Duplicates of zeroValue and oneValue: the same "0" and "1" strings under second names.
     */
    public static final String zeroValueAlt = "0";
    public static final String oneValueAlt = "1";
    
    public static final String shareTrafficAccepted = "share_traffic_has_accepted";
    public static final String home = "home";

    // config pde url and port.
    public static final String supportCarousel = "preference_support_carousel";
    public static final String usePdeConfig = "use_pde_config";
    public static final String pdeUrl = "pde_url";
    public static final String pdePort = "pde_port";
    public static final String pdeAppId = "pde_appid";
    public static final String pdePassword = "pde_pass";
    public static final String needResetTileUrl = "need_reset_tileurl";

    // navigation entrance preference
    public static final String navigationView = "navigation_view";

    // Persistent preference 
    public static final String persistPrefsName = "com.alvedor.DROIDRAZR_persist";
    
    public static final String fromMapList = "from_map_list";

    /**
     * "preference_has_sccp_feature" is a different string from sccpKey's "SCCP", so the two never
     * address the same entry.
     */
    public static final String hasSccpFeature = "preference_has_sccp_feature";

    public static final String mapCenter = "preference_map_center";
    
    public static final String mapZoom = "preference_map_zoom";

    public static final String eulaVersion = "preference_eula_version";
    
    public static final String launchCreateOtn = "preference_launch_create_otn";
    
    // Speed limit
    public static final String speedLimits = "speed_limits";
    public static final String displaySpeedLimits = "display_speed_limits";
    public static final String audibleSpeedAlert = "audible_speed_alert";
    public static final String audibleSchoolZoneAlert = "audible_school_zone_alert";
    public static final String speedAlert = "speed_alert";
    /**
     * Separate kph and mph keys hold one warning level per unit; nothing here converts between
     * them.
     */
    public static final String warningLevelKph = "warning_level_kph";
    public static final String warningLevelMph = "warning_level_mph";
    public static final String schoolZoneAlert = "school_zone_alert";
    
    // Audio
    public static final String audio = "audio";
    
    /**
     * Upper-case four-letter strings; "NMAP" and "nmap" would be distinct, since matching is
     * case-sensitive.
     */
    public static final String nmapKey = "NMAP";
    public static final String sccpKey = "SCCP";
    public static final String spdlKey = "SPDL";
    
    public static final String navigationPreference = "preference_navigation";
    
    // Map category
    public static final String mapCategory = "map_category";
    
    // Navigation preference
    public static final String navPrefsName = "com.alvedor.DROIDRAZR.NAV_PREFER";
    /**
     * All ten nav_ keys use lower-case underscore strings, with "nav_places_client_ts" the only
     * one carrying a ts suffix.
     */
    public static final String navType = "nav_type";
    public static final String navTypeImage = "nav_type_img";
    public static final String navRoute = "nav_route";
    public static final String navTraffic = "nav_traffic";
    public static final String navCameras = "nav_cameras";
    public static final String navPlaces = "nav_places";
    public static final String navPlacesClientTs = "nav_places_client_ts";
    public static final String navShow = "nav_show";
    public static final String navAvoid = "nav_avoid";
    public static final String navShow3dLandmarks = "nav_show_3dlandmarks";
    
    public static final String sslSetting = "ssl";
    public static final String dnsZone = "dnszone";
    public static final String port = "port";
    
    /**
     * These four values are capitalised words with no underscores, unlike most keys here.
     */
    public static final String preferencesKey = "PREFERENCES";
    public static final String languageKey = "Language";
    public static final String countryKey = "Country";
    public static final String startupControllerKey = "StartupController";
    
    /**
     * Same "lastGen" string as lastGenKey, so both names reach one entry.
     */
    public static final String lastGenAltKey = "lastGen";
    
    public static final String mdnLastUsed = "mdn_lastused";
    
    // key for cleaning ecm data
    public static final String clearOriginalEcmData = "clear_original_ecmdata";
    /**
     * Paired with clearOriginalEcmData just above; the two values are different strings, so they
     * name two separate entries.
     */
    public static final String clearEcmManifest = "clear_ecm_manifest";
}
