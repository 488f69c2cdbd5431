/*
 * Central table of string keys and small integer codes shared across the app's screens, features
 * and sync logic. Each field is a compile-time constant, so Java copies its value into every class
 * that refers to it, and a changed value only takes effect in classes that are recompiled. Most
 * key values are lowercase snake_case, but several use other casing, and the exact text, not the
 * field name, is what matters.
 */
package com.jalnetec.app.atlasbook;

public final class AtlasBookKeys {

  public static final String locationIntent = "location_intent";

  public static final String locationLevel = "location_level";

  public static final String mapFeatureType = "map_feature_type";

  public static final String mapIncidentsSort = "map_incidents_sort";

  /**
   * stateOff, stateOn and stateAlt are 0, 1 and 2, and the same numbers reappear as flagZero to
   * flagTwo, so a value alone does not tell which set it came from.
   */
  public static final int stateOff = 0;

  public static final int stateOn = 1;

  public static final int stateAlt = 2;

  /**
   * navModePrimary and navModeSecondary are 4 and 5, above every state value; 3 is taken only by
   * flagThree further down.
   */
  public static final int navModePrimary = 4;

  public static final int navModeSecondary = 5;

  public static final String mapListRawIndex = "map_list_raw_index";

  public static final String app2appStartNav = "app2app_start_nav";

  public static final String app2appStartStartupScreen = "app2app_start_startupscreen";

  public static final String searchWhat = "search_what";

  /**
   * messageKey, btn1 and btn2 carry no feature prefix, unlike most keys here.
   */
  public static final String messageKey = "message";

  public static final String btn1 = "btn1";

  public static final String btn2 = "btn2";

  public static final String alertDialogCancelable = "alertdialog_cancelable";

  public static final String alertDialogAutodismiss = "alertdialog_autodismiss";

  public static final String incidentDelayTime = "incident_delay_time";

  public static final String incidentShowMode = "incident_show_mode";

  public static final String incidentDataType = "incident_data_type";

  public static final String incidentDataIndex = "incident_data_index";

  public static final String incidentWithNav = "incident_with_nav";

  public static final String incidentWhich = "incident_which";

  public static final String incidentDetourStart = "incident_detour_start";

  public static final String incidentDetourLength = "incident_detour_length";
  
  public static final String navRouteOptionKey = "nav_route_option_key";
  
  public static final String purchaseScreenshotPos = "purchase_screenshot_pos";

  public static final String locationService = "location_service";

  public static final String ecmNotificationFail = "ecm_notification_fail";

  /**
   * Unlike its neighbours, this value is a dotted action name rather than a snake_case key, paired
   * by name with ecmNotificationFail above.
   */
  public static final String ecmNotificationFailAction = "com.nim.internal.notification_ecm_fail";

  public static final String ecm3dForceSelect = "ecm_3d_force_select";

  public static final String ecm3dNeedSync = "ecm_3d_need_sync";

  /**
   * syncModeOff and syncModeOn are 0 and 1, the same numbers as stateOff, stateOn, flagZero and
   * flagOne.
   */
  public static final int syncModeOff = 0;

  public static final int syncModeOn = 1;

  public static final String immediateSync = "immediate_sync";

  public static final String automaticSync = "automatic_sync";

  public static final String handleSync = "handle_sync";

  public static final String fromPreference = "from_preference";
  
  public static final String routeOptionCarMode = "route_option_car_mode";
  
  public static final String routeOptionRouteType = "route_option_route_type";
  
  public static final String routeOptionRouteTraffic = "route_option_route_traffic";
  
  public static final String routeOptionRouteShow = "route_option_route_show";
  
  public static final String routeOptionRouteAvoid = "route_option_route_avoid";
  
  public static final String routeOptionRouteCamera = "route_option_route_camera";
  
  public static final String centerMapCoordinate = "center_map_coordinate";
  
  public static final String isUseCurrentLocation = "is_use_current_location";
  
  public static final String startActivityRequestCode = "start_activity_request_code";
  
  public static final String startActivityForResult = "start_activity_for_result";
  
  public static final String isDetailviewFinish = "is_detailview_finish";
  
  /**
   * Value is the capitalised RecognizedText, not snake_case, so lookups must match that case.
   */
  public static final String recognizedText = "RecognizedText";

  public static final String showQaDialog = "show_qa_dialog";
  
  public static final String navExitTo = "nav_exit_to";
  
  public static final String navigationStartFromUpgrade = "navigation_start_from_upgrade";

  public static final String mapShowPoiSingle = "map_showpoi_single";
  
  public static final String mapShowTraffic = "map_show_traffic";
  
  public static final String mapOriginalKeyword = "map_original_keyword";

  public static final String smsStartStartupScreen = "sms_start_startupscreen";

  public static final String smsCountStartupScreen = "sms_count_startupscreen";

  public static final String smsStartSyncRecentsFavorites = "sms_start_sync_recents_favorites";

  /**
   * Same text as the extra that CustomPoiDownloadCallback puts on the intent that starts the main
   * screen; that class writes the literal itself, so the two must change together.
   */
  public static final String cpoiStartStartupScreen = "cpoi_start_startupscreen";

  public static final String contactPersonId = "contact_person_id";

  public static final String contactAddressType = "contact_address_type";

  public static final String locationFromContact = "location_from_contact";

  public static final String contactPersonName = "contact_person_name";

  public static final String geocodeCacheKey = "geocode_cachekey";

  public static final String geocodeAddress = "geocode_address";

  /**
   * Name and value both read app2pp, and any lookup must use this exact text.
   */
  public static final String app2ppEnableMainview = "app2pp_enable_mainview";

  public static final String mapDisplayZoomLevel = "map_display_zoom_level";

  /**
   * appVersion and, further down, photoNumber use the uppercase values APPVERSION and
   * PHOTO_NUMBER.
   */
  public static final String appVersion = "APPVERSION";

  public static final String nameOfBundle = "name_of_bundle";

  public static final String startDirectly = "start_directly";

  /**
   * Value mixes snake_case with camel case as filter_featureId, and the case matters.
   */
  public static final String filterFeatureId = "filter_featureId";

  public static final String filterCountryCode = "filter_countrycode";

  public static final String exceptionCode = "exception_code";

  public static final String fromNavRequest = "from_nav_request";

  public static final String purchaseNavDest = "purchase_nav_dest";

  /**
   * purchaseRouteOptionsKey and navRouteOptionDestKey end their values in a camel-case Key.
   */
  public static final String purchaseRouteOptionsKey = "purchase_route_optionsKey";

  public static final String navRouteOptionDestKey = "nav_route_option_destKey";
  
  public static final String navUpdateRouteOptions = "nav_update_route_options";

  public static final String navIsTrackingNavigation = "nav_is_tracking_navigation";

  public static final String navIsRouteTypeSelectorEnable = "nav_is_route_type_selector_enable";

  public static final String photoNumber = "PHOTO_NUMBER";

  /**
   * searchCatCode, centerPoi, poiContent and poiStyle use camel-case values, with capitals in
   * centerPOI and POIContent.
   */
  public static final String searchCatCode = "searchCatCode";

  public static final String navLocwizardStartKey = "nav_locwizard_start_key";
  
  public static final String navLocwizardDestKey = "nav_locwizard_dest_key";

  public static final String centerPoi = "centerPOI";

  public static final String poiContent = "POIContent";

  public static final String poiStyle = "poiStyle";

  /**
   * typeKey and positionKey are the bare words type and position.
   */
  public static final String typeKey = "type";

  public static final String positionKey = "position";
  
  public static final String mapPoiHandleType = "map_poi_handle_type";

  public static final String boxTitle = "box_title";

  public static final String phoneNumber = "phone_number";

  public static final String msgContent = "msg_content";

  public static final String cleanWizard = "clean_wizard";

  public static final String fbLoginFlag = "fb_login_flag";

  public static final String fbLogoutFlag = "fb_logout_flag";

  public static final String fbRestartFlag = "fb_restart_flag";

  /**
   * flagZero to flagThree are 0 to 3; only flagThree has no equal among the state and sync values
   * above.
   */
  public static final int flagZero = 0;

  public static final int flagOne = 1;

  public static final int flagTwo = 2;

  public static final int flagThree = 3;

}
