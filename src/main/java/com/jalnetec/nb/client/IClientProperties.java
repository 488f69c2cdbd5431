package com.jalnetec.nb.client;

/**
 * <p> Client property keys. </p>
 */
public interface IClientProperties {
    /**
     * Whether the client needs towards-road information.
     */
    int NEED_TOWARDS_ROAD_INFO = 10;
    
    /**
     * Whether this client supports the lite nav.
     */
    int LITE_NAV = 6;

    /**
     * Client GUID.
     */
    int CLIENT_GUID = 12;

    /**
     * Enables debug logging.
     */
    int DEBUG = 1;

    /**
     * Enables debug network.
     */
    int DEBUG_NETWORK = 2;
    
    /**
     * Enables debug verbose traces for SDK.
     */
    int DEBUG_VERBOSE = 3;

    /**
     * String defining separator character for decimal values.
     */
    int DECIMAL_SEPERATOR = 7;

    /**
     * Indicates whether the platform is emulator or not.
     */
    int EMULATOR = 13;

    /**
     * String defining the client's app name.
     */
    int APP_NAME = 16;

    /**
     * Cache size is the number of entries for cache.
     */
    int CACHE_SIZE = 17;

    /**
     * Indicates whether QA logging is used or not.
     */
    int QA_LOGGING = 4;

    /**
     * Indicates whether QA logging verbose is used or not.
     */
    int QA_LOGGING_VERBOSE = 5;

    /**
     * Indicates roaming mode is enabled or disabled.
     */
    int ROAMING_MODE = 20;

    /**
     * String defining the supported version of server.
     */
    int SUPPORTED_SERVER_VERSION = 11;

    /**
     * Client locale, e.g. zh_CN
     */
    int LANGUAGE = 31;

    /**
     * String defining encoding format for SMS messages.
     */
    int STRING_ENCODING = 19;

    /**
     * Limit of the Map Tile Queue.
     */
    int MAP_TILE_QUEUE_LIMIT = 18;

    /**
     * Maximum number of Map Tile Queue threads.
     */
    int MAX_TILE_QUEUE_THREAD = 33;

    /**
     * Map Tile Queue retrieval thread timeout in millisecond.
     */
    int MAP_TILE_THREAD_TIMEOUT = 21;

    /**
     * Cache size is the number of entries for Persistant cache.
     */
    int PERSISTANT_CACHE_SIZE = 24;

    /**
     * Indicates whether satellite maps are used or not.
     */
    int SATELLITE_MAPS = 23;

    /**
     * These is the horizontal pixels of the screen/window.
     */
    int SCREEN_HORIZONTAL_PIXELS = 28;

    /**
     * These is the vertical pixels of the screen/window.
     */
    int SCREEN_VERTICAL_PIXELS = 29;

    /**
     * These is the dpi of the screen.
     */
    int SCREEN_DPI = 30;

    /**
     * Cache size is the number of entries for in-memory User Cache.
     */
    int USER_CACHE_SIZE = 27;

    /**
     * Whether traffic polling is used.
     */
    int USE_TRAFFIC_POLLING = 8;

    /**
     * Overview Map Access Token for requesting Overview Map.
     */
    int MAP_ACCESS_TOKEN = 26;

    /**
     * Declaration that the WIFI-probes are allowed to be collected
     */
    int WIFI_PROBES = 25;

    /**
     * Support new GPS probe format
     */
    int GPS_PROBES = 15;

    /**
     * Indicates the shared maps is used or not.
     */
    int WANT_SHARED_MAPS = 38;
    /**
     * Customize Client library's FileSet
     */
    int CLIENT_FILESET = 39;

    /**
     * Customize Client library's FileSet's custom uri for local files.
     */
    int CUSTOM_URI_LOCAL_FILESET = 40;

    /**
     * indicate to ignore token in url for communication with navbuilder server
     */
    int IGNORE_TOKEN_IN_URL = 32;

    /**
     * defines the client's cmpod cache size
     */
    int CM_ON_DEMAND_CACHE_SIZE = 34;

    /**
     * defines the client's overhead sign cache size
     */
    int CM_ON_DEMAND_OVERHEAD_SIGN_CACHE_SIZE = 35;

    /**
     * defines the analytics max store size
     */
    int ANALYTICS_MAX_STORE_SIZE = 22;

    /**
     * defines the nav invocation in analytics
     */
    int ANALYTICS_NAV_INVOCATION = 36;

    /**
     * defines the coupon action in analytics
     */
    int ANALYTICS_COUPON_ACTION = 37;
    
    /**
     * <p> Client protocol, http or https</p>
     */
    public static final int HTTP = 9;

    /**
     * <p> Enables analytics. </p>
     */
    public static final int ANALYTICS = 14;

    /**
     * Server version 4 string value
     */
    public static final String VALUE_SERVER_VERSION_4 = "4";
    
    /**
     * Server version 5 string value
     */
    public static final String VALUE_SERVER_VERSION_5 = "5";
    
    /**
     * Server version 6 string value
     */
    public static final String VALUE_SERVER_VERSION_6 = "6";
}
