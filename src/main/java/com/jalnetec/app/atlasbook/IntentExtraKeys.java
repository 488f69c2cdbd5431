/*
 * Gathers the string keys and small int codes that screens use to label the values they pass to
 * one another, so that sender and receiver share one constant instead of retyping text. Keys match
 * on their exact text, case included. The string value, not the field name, is what both sides
 * must agree on.
 */
package com.jalnetec.app.atlasbook;

/**
 * Key and mode constants shared across activities.
 */
public final class IntentExtraKeys {
    public static final String searchConditionLatitude = "SEARCH_CONDITION_LATITUDE";
    public static final String searchConditionLongitude = "SEARCH_CONDITION_LONGITUDE";
    public static final String weatherLocationText = "SEARCH_WEATHER_LOCTEXT";
    public static final String enableByBing = "ENABLE_BY_BING";
    public static final String sortedByDistance = "SORTED_BY_DISTANCE";
    public static final String searchAddressPlaceMode = "SEARCH_ADDRESS_PLACE_MODE";
    public static final String searchAddressCountrySelection = "SEARCH_ADDRESS_COUNTRY_SELECTION";
    public static final String spellingSuggestion = "SPELLING_SUGGESTION";
    /**
     * The text spells FULE where the field name says fuel. Because the text is the key, this
     * constant, fuelSearchAverage and fuelSearchCurrency must keep that spelling so that senders
     * and readers still match.
     */
    public static final String fuelSearchLow = "FULE_SEARCH_LOW";
    public static final String fuelSearchAverage = "FULE_SEARCH_AVG";
    public static final String fuelSearchCurrency = "FULE_SEARCH_CURRENCY";
    public static final String localSearch = "LOCAL_SEARCH";
    public static final String moviePlayTime = "MOVIE_PLAY_TIME";
    public static final String eventSearchDay = "EVENT_SEARCH_DAY";
    public static final String eventSearchTime = "EVENT_SEARCH_TIME";
    public static final String movieName = "MOVIE_NAME";
    public static final String movieRatingStar = "MOVIE_RATING_STAR";
    public static final String movieLevel = "MOVIE_LEVEL";
    /**
     * The text reads SEARCG, which differs from the field name; it must stay exactly as written,
     * since readers look the key up by this value.
     */
    public static final String suggestionSearchKeyword = "SUGGESTION_SEARCG_KEYWORD";
    public static final String suggestionSearchResultType = "SUGGESTION_SEARCH_RESULT_TYPE";
    /**
     * Unlike most keys here, this one is lower case with hyphens; the exact text still decides the
     * match.
     */
    public static final String tcsSingleSearch = "tcs-single-search";
    public static final String gpsDebugMode = "GPS_DEBUG_MODE";
    public static final String locWizardSelectedPosition = "LOC_WIZARD_SELECTED_POSITION";
    public static final String locWizardSpecialLocation = "LOC_WIZARD_SPECIAL_LOCATION";
    public static final String locWizardSpecialLocationLat = "LOC_WIZARD_SPECIAL_LOCATION_LAT";
    public static final String locWizardSpecialLocationLon = "LOC_WIZARD_SPECIAL_LOCATION_LON";
    public static final String fromNearby = "FROM_NEARBY";
    public static final String ssbDropDownAnchor = "ssb_dropDown_anchor";
    public static final String locWizardSpecialLocationCountry = "LOC_WIZARD_SPECIAL_LOCATION_COUNTRY";
    public static final String isAddNewFavorite = "IS_ADD_NEW_FAVORITE";
    /**
     * The mode codes run from 0 to 3 and share values with the state codes below: stateZero equals
     * modeDefault, and so on up to 2. A receiver can only tell the two sets apart from context,
     * never from the value.
     */
    public static final int modeDefault = 0;
    public static final int modeSecond = 1;
    public static final int modeThird = 2;

    public static final int modeFourth = 3;
    public static final int stateZero = 0;
    public static final int stateOne = 1;
    public static final int stateTwo = 2;

    public static final String resultListOutstateFirst = "RESULT_LIST_OUTSTATE_FIRST";
    public static final String resultListOutstateLast = "RESULT_LIST_OUTSTATE_LAST";
    public static final String hasMore = "HAS_MORE";
    public static final String contactAddress = "CONTACT_ADDRESS";
    public static final String shutdownApp = "SHUTDOWN_APP";
    public static final String restartApp = "RESTART_APP";
    public static final String shutdownAppFromMasterClear = "SHUTDOWN_APP_FROM_MASTERCLEAR";
    /**
     * Some keys are lower case with underscores, and a reader that used an upper-case form would
     * not find the value.
     */
    public static final String countryCode = "country_code";
    public static final String weatherInformation = "WEATHER_INFORMATION";
    public static final String locationFromTheatre = "location_from_theatre";
    public static final String categoryName = "category_name";
    public static final String categoryCode = "category_code";
    /**
     * The stored text is FAVORATE_TYPE. Readers must use this constant or that exact text.
     */
    public static final String favoriteType = "FAVORATE_TYPE";
    public static final String eventTimeLabel = "event_time_label";
    public static final String fromMap = "from_map";
    public static final String switchToMap = "switch_to_map";
    public static final String ssbSourceType = "ssb_source_type";
    public static final String fromNav = "FROM_NAV";
    public static final String keyOfCache = "KEY_OF_CACHE";
    public static final String eventSum = "event_sum";
    public static final String activityTitle = "ACTIVITY_TITLE";
    public static final String activityText = "ACTIVITY_TEXT";
    public static final String activityStyle = "ACTIVITY_STYLE";
    public static final String address = "ADDRESS";
    public static final String category = "CATEGORY";
    public static final String name = "NAME";
    public static final String tel = "TEL";
    public static final String geocode = "GEOCODE";
    public static final String distance = "DISTANCE";
    public static final String icon = "ICON";
    public static final String progressbarMessage = "PROGRESSBAR_MESSAGE";
    public static final String mapActivityType = "MAPACTIVITY_TYPE";
    public static final String searchDetailType = "SEARCH_DETAIL_TYPE";
    public static final String searchDetailPosition = "SEARCH_DETAIL_POSITION";
    public static final String searchDetailFirst = "SEARCH_DETAIL_FIRST";
    public static final String searchCondition = "SEARCH_CONDITION";
    public static final String searchConditionWhere = "SEARCH_CONDITION_WHERE";
    public static final String searchConditionWhen = "SEARCH_CONDITION_WHEN";
    public static final String searchConditionSearchText = "SEARCH_CONDITION_SEARCHTEXT";
    /**
     * The field name and the text differ (CODITION, CATECODE), and only the text counts for a
     * match.
     */
    public static final String searchCodeCategoryCode = "SEARCH_CODITION_CATECODE";
    public static final String searchConditionVenueId = "SEARCH_CONDITION_VENUEID";
    /**
     * The text begins with SEACH and ends with SEARCHFILTER, and keys pair only on this exact
     * string.
     */
    public static final String searchConditionFilter = "SEACH_CONDITION_SEARCHFILTER";
}
