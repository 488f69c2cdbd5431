package com.jalnetec.debug;

import java.io.IOException;
import java.io.InputStream;

/**
 * A logger interface for logging use.
 * 
 */
public interface ILogger {
    
    /** 
     * Should not ever be returned to the application.
     * This record is used internally.
     */
    final static short RECORD_ID_NONE = -1;

    /** Version and endianness indication */
    final static short RECORD_ID_FILE_HEADER = 0;    

    /** Portability check */
    final static short RECORD_ID_FILE_HASH = 1;    

    /** GPS configuration */
    final static short RECORD_ID_GPS_CONFIG = 2;

    /** Updated satellite data */
    final static short RECORD_ID_GPS_FIX = 3;    

    /** Navigation state changed */
    final static short RECORD_ID_NAV_STATE = 4;    
    
    /** Basic navigation information */
    final static short RECORD_ID_NAV_POS = 5;    
    
    /** Startup parameters for the routing engine */
    final static short RECORD_ID_NAV_STARTUP = 6;
    
    /** POI search was made */
    final static short RECORD_ID_POI_SEARCH = 7;
    
    /** File was fetched from the server */
    final static short RECORD_ID_MAP_DOWNLOAD = 8;
    
    /** A new route was received */
    final static short RECORD_ID_ROUTE_ID = 9;
    
    /** Navigation error occurred */
    final static short RECORD_ID_NAV_ERROR = 10;
    
    /** Network error occurred */
    final static short RECORD_ID_NET_ERROR = 11;
    
    /** Fatal error occurred */
    final static short RECORD_ID_FATAL_ERROR = 12;

    /** Place info */
    final static short RECORD_ID_PLACE = 13;
    
    /** Application state */
    final static short RECORD_ID_APP_STATE = 14;

    /** TAPI status */
    final static short RECORD_ID_TAPI_STATUS = 15;
    
    /** Map matching data */
    final static short RECORD_ID_SEGMATCH = 16;
    
    /** DNS cache update */
    final static short RECORD_ID_DNS_RESULT = 17;
    
    /** Off route info */
    final static short RECORD_ID_OFFROUTE = 18;
    
    /** QCP specific log information. */
    final static short RECORD_ID_QCP_BASE = 19;

    /** QCP pronunciation */
    final static short RECORD_ID_QCP_PRONUN = 20;

    /** QCP cache lookup */
    final static short RECORD_ID_QCP_CACHE_LOOKUP = 21;
    
    /** Feature states changed */
    final static short RECORD_ID_KEY = 23;
    
    /** advanced segment match data */
    final static short RECORD_ID_SEGMATCH2 = 24;
    
    /** advanced nav start result */
    final static short RECORD_ID_NAV_STARTUP2 = 26;
    /** advanced place result */
    final static short RECORD_ID_PLACE2 = 25;

    /**
     * Record type identifier 27; the values are not assigned in declaration order, so check every
     * existing constant before reusing or adding a number, since duplicates would make two record
     * kinds indistinguishable in a log.
     */
    final static short RECORD_ID_PLACE3 = 27;

    /**
     * Record type identifier 28; like the other record identifiers it is a short, so any new
     * identifier must stay within the short range.
     */
    final static short RECORD_ID_PLACE4 = 28;

    
    /** voice cache file */
    final static short RECORD_ID_VOICECACHE = 29;
    
    /** simple GPS configuration info */
    final static short RECORD_ID_GPS_CONFIG2 = 30;
    
    /** simple GPS search request */
    final static short RECORD_ID_GPS_FIX_REQUEST = 31;
    
    /** Application exit */
    final static short RECORD_ID_APP_EXIT = 32;

    /** upload data info */
    final static short RECORD_ID_UPLOAD_FILE = 33;
    
    /** voice cache data 2 */
    final static short RECORD_ID_VOICECACHE2 = 34;

    /** Event received */
    final static short RECORD_ID_EVENT = 37;
    
    /** Navigation position 2 */
    final static short RECORD_ID_NAV_POS2 = 40;

    /** GPS Filter state change */
    final static short RECORD_ID_GPS_FILTER_STATE = 36;
    
    /** Filtered GPS fix */
    final static short RECORD_ID_GPS_FIX_FILTERED = 35;

    /** Time stamp origin */
    final static short RECORD_ID_GPS_FIX_ORIGIN = 38;

    /** Network event */
    final static short RECORD_ID_NET_EVENT = 39;
    
    /** Start tracking a route */
    final static short RECORD_ID_GPS_BEGIN_TRACK = 41;
    
    /** End tracking a route */
    final static short RECORD_ID_GPS_END_TRACK = 42;

    /** GPS error */
    final static short RECORD_ID_GPS_ERROR = 43;    
    
    /** QCP cache lookup 2 */
    final static short RECORD_ID_QCP_CACHE_LOOKUP2 = 44;
    
    /** Sync state */
    final static short RECORD_ID_SYNC_STATE = 45;

    /** Notify state */
    final static short RECORD_ID_NOTIFY_STATE = 46;
    
    /** Map tile requested */
    final static short RECORD_ID_TILE_REQUEST = 47;
    
    /** Map tile returned from server */
    final static short RECORD_ID_TILE_RECEIVED = 48; 
    
    /** Map tile */
    final static short RECORD_ID_TILE_STATE = 49;
    
    /** SMS message received */
    final static short RECORD_ID_SMS = 50;    
    
    /** Traffic incident */
    final static short RECORD_ID_TRAFFIC_INCIDENT = 51;
    
    /** Traffic flow state */
    final static short RECORD_ID_TRAFFIC_FLOW = 52;
    
    
    /** Traffic session */
    final static short RECORD_ID_TRAFFIC_SESSION = 53;
    
    /**Traffic      Street congestion warning.*/
    final static short RECORD_ID_CONGESTION_WARNING = 54;
    
    /** Traffic     Traffic incident warning.*/
    final static short RECORD_ID_INCIDENT_WARNING = 55;
    
    /** Traffic     Traffic incident changes.*/
    final static short RECORD_ID_TRAFFIC_UPDATE = 56;
    
    /** Vector map profile information.*/
    final static short RECORD_ID_VECTOR_MAP_PROFILE = 57;
    
    /** Log function ON/OFF.*/
    final static short RECORD_ID_LOG_FUNCTION = 58;

    /** Purely informative log record */
    final static short RECORD_ID_DEV_GPSINIT = 59;
    /** Purely informative log record */
    final static short RECORD_ID_DEV_GPSFIXREQUEST = 60;
    /** Purely informative log record */
    final static short RECORD_ID_DEV_GPSGETCONFIG = 61;
    /** Purely informative log record */
    final static short RECORD_ID_DEV_GPSSETCONFIG = 62;

    /** A new position received */
    final static short RECORD_ID_DEV_GPSPOSITION = 63;
    /** A GPS device state change */
    final static short RECORD_ID_DEV_GPSDEVICESTATE = 64;

    /** Prefetch area information */
    final static short RECORD_ID_PREFETCH_AREA = 65;
    /** Prefetch point */
    final static short RECORD_ID_PREFETCH_POINT = 67;
    
    /** Network query */
    final static short RECORD_ID_NET_QUERY = 69;
    /** Network reply */
    final static short RECORD_ID_NET_REPLY = 70;

    /** Additional nav state information */
    final static short RECORD_ID_NAV_STATE2 = 71;

    /** Media error */
    final static short RECORD_ID_MEDIA_ERROR = 22;    
    
    /** Tile discarded */
    final static short RECORD_ID_TILE_DISCARDED = 66;

    /** Additional nav state information */
    final static short RECORD_ID_NAV_STATE3 = 77;
    
    // Messages logged for the map tile protocol.
    /** Request for current Map tile source. */
    final static short RECORD_ID_MAPTILE_SOURCE_REQUEST = 80;
    /** Response with current Map tile source. */
    final static short RECORD_ID_MAPTILE_SOURCE_REPLY = 81;
    /** Map tile center changed */
    final static short RECORD_ID_MAPTILE_CENTER_CHANGED = 82;
    /** Map tile zoom changed */
    final static short RECORD_ID_MAPTILE_ZOOM_CHANGED = 83;
    /** Map tile request sent to Map tile engine. */
    final static short RECORD_ID_MAPTILE_REQUEST = 84;
    /** Map tile received from Map tile engine. */
    final static short RECORD_ID_MAPTILE_RECEIVED = 85;
    /** Map tile cache state. */
    final static short RECORD_ID_MAPTILE_CACHE_STATE = 86;
    /**Internal Events log. */
    final static short RECORD_ID_MAPTILE_EVENT = 87;

    
    /** Extended network query */
    final static short RECORD_ID_NETWORK_QUERY_EXTENDED = 88;
    /** Extended network reply */
    final static short RECORD_ID_NETWORK_REPLY_EXTENDED = 89;
    /** Extended network error code */
    final static short RECORD_ID_NETWORK_ERROR_EXTENDED = 90;
    /** Extended network error code 2 */
    final static short RECORD_ID_NETWORK_ERROR_EXTENDED2 = 91;
    
    /** Route query */
    final static short RECORD_ID_ROUTE_QUERY = 92;

    /** Route reply */
    final static short RECORD_ID_ROUTE_REPLY = 93;
    
    /** Navigation session start */
    final static short RECORD_ID_NAV_SESSION_START = 94;
    
    /** Navigation session route */
    final static short RECORD_ID_NAV_SESSION_ROUTE = 95;

    /** Navigation session end */
    final static short RECORD_ID_NAV_SESSION_END = 96;

    /** Record for route recalculation */
    final static short RECORD_ID_NAV_SESSION_RECALC = 97;

    /** Map tile screen state */
    final static short RECORD_ID_MAPTILE_SCREENSTATE = 98;

    /** Map tile state */
    final static short RECORD_ID_MAPTILE_TILESTATE = 99;

    /** Start recording request for ASR */
    final static short RECORD_ID_ASR_START_RECORDING = 100;
    /** Request to stop recording for ASR. */
    final static short RECORD_ID_ASR_STOP_RECORDING = 101;
    /** Recognition request for ASR. */
    final static short RECORD_ID_ASR_REQUEST = 102;
    /** Recognized reply for ASR. */
    final static short RECORD_ID_ASR_RECOGNIZED_REPLY = 103;
    /** Ambiguous reply for ASR */
    final static short RECORD_ID_ASR_AMBIGUOUS_REPLY = 104;

    /** Search along route request */
    final static short RECORD_ID_SEARCH_ALONG_ROUTE = 105;
    
    /**
     * Record type identifier 106, placed between the search along route request and the map tile
     * performance event; a logged record of this kind is identified only by this number, so
     * changing it would stop existing logs from reading back as the same record type.
     */
    final static short RECORD_ID_STARTUP_REGION = 106;

    /** Map tile performance event */
    final static short RECORD_ID_MAPTILE_PERFORMANCE_EVENT = 107;
    
    /** Pronunciation download */
    final static short RECORD_ID_PRONUN_DOWNLOAD = 108;
    
    /** Guidance message triggered */
    final static short RECORD_ID_GUIDANCE_MSG_TRIGERED = 109;

    /** Guidance message retrieved */
    final static short RECORD_ID_GUIDANCE_MSG_RETRIEVED = 110;

    /** Guidance message played */
    final static short RECORD_ID_GUIDANCE_MSG_PLAYED = 111;

    /** Cell id request */
    final static short RECORD_ID_CELLID_REQUEST = 112;

    /** Cell id and Wi-Fi request */
    final static short RECORD_ID_CELLID_WIFI_REQUEST = 113; 

    /** Cell id reply */
    final static short RECORD_ID_CELLID_REPLY = 114;  
    
    /** A reverse geocode request */
    final static short RECORD_ID_REV_GEOCODE_REQUEST = 115;  

    /** API call */
    final static short RECORD_ID_NBI_API_CALL = 120;

    /** Location event */
    final static short RECORD_ID_NBI_LOCATION_EVENT = 121;

    /** Network location request */
    final static short RECORD_ID_NBI_NETWORK_LOCATION_REQUEST = 122;
    
    /** Network location reply */
    final static short RECORD_ID_NBI_NETWORK_LOCATION_REPLY = 123;
    
    /** Wi-fi probes event */
    final static short RECORD_ID_NBI_WIFI_PROBES_EVENT = 124;

    /** An auth request */
    final static short RECORD_ID_AUTH_REQUEST = 130;

    /** Auth reply */
    final static short RECORD_ID_AUTH_REPLY = 131;

    /** A license request */
    final static short RECORD_ID_LICENSE_REQUEST = 132;

    /** License reply */
    final static short RECORD_ID_LICENSE_REPLY = 133;

    /** Profile setting */
    final static short RECORD_ID_ROFILE_SETTING = 139;
    
    /** Traffic region */
    final static short RECORD_ID_TRAFFIC_REGION = 137;

    /** Traffic flow state */
    final static short RECORD_ID_TRAFFIC_FLOW2 = 138;

    /** Traffic state */
    final static short RECORD_ID_TRAFFIC_STATE = 136; 

    // 0 is add, 1 is for remove
    final static int TRAFFIC_EVENT_ADD = 0;
    /**
     * Traffic event action codes are ints, not shorts like the record identifiers; 0 means add and
     * 1 means remove, and any other value matches neither constant.
     */
    final static int TRAFFIC_EVENT_REMOVE = 1;
    /** Traffic event */
    final static short RECORD_ID_TRAFFIC_EVENT = 140; 

    /** APP2APP Command received */
    final static short RECORD_ID_APP2APP_COMMAND = 141;
    
    /**
     * Record type identifier 142, sitting between the command received record and the Wi-Fi probes
     * configuration record; keep it unique among all record identifiers, because the numbers here
     * are spread out of order and a clash would not be obvious from nearby lines.
     */
    final static short RECORD_ID_CLIENT_SESSION_ID = 142;
    /** Wi-Fi probes analytics configuration */
    final static short RECORD_ID_WIFI_PROBES_ANALYTICS_CONFIGURATION = 143;
    
    /** Request to Metadata Source */
    final static short RECORD_ID_METADATA_SOURCE_REQUEST = 144;
    /** Requested Content */
    final static short RECORD_ID_WANTED_CONTENT = 145;
    /** Response from Metadata Source */
    final static short RECORD_ID_METADATA_SOURCE_RESPONSE = 146;
    /** Metadata Source Template change event */
    final static short RECORD_ID_METADATA_SOURCE_TEMPLATE = 147;

    /** Manifest request */
    final static short RECORD_ID_MANIFEST_REQUEST = 148;
    /** Manifest response */
    final static short RECORD_ID_MANIFEST_RESPONSE = 149;
    /** Manifest response content */
    final static short RECORD_ID_MANIFEST_RESPONSE_CONTENT = 150;
    /** SAR Information */
    final static short RECORD_ID_SAR_INFO = 151;
    /** SAR State */
    final static short RECORD_ID_SAR_STATE = 152;
    /** EC Data */
    final static short RECORD_ID_EC_INFO = 153;
    /** EC Download */
    final static short RECORD_ID_EC_DOWNLOAD = 154;
    /** EC Download Result */
    final static short RECORD_ID_EC_DOWNLOAD_RESULT = 155;
    /** Wi-Fi probes event */
    final static short RECORD_ID_WIFI_PROBES_EVENT = 156;
    /** Navigation session state */
    final static short RECORD_ID_NAV_SESSION_STATE = 157;

    /** EC Download 2 */
    final static short RECORD_ID_EC_DOWNLOAD2 = 158;
    /** EC Download Result 2 */
    final static short RECORD_ID_EC_DOWNLOAD_RESULT2 = 159;
    /** Auth reply 2 */
    final static short RECORD_ID_AUTH_REPLY2 = 160;
    /** Projected positions */
    final static short RECORD_ID_PROJECTED_POSITIONS = 161;
    /** Geocode request (brief) */
    final static short RECORD_ID_GEOCODE_REQUEST_BRIEF = 162;
    /** Geocode request */
    final static short RECORD_ID_GEOCODE_REQUEST = 163;
    /** Status of the poi images */
    final static short RECORD_ID_POI_IMAGE_STATUS = 164;
    /** EC Status */
    final static short RECORD_ID_EC_STATE = 165;
    /** Navigation position update */
    final static short RECORD_ID_NAV_UPDATE_POS = 166;
    /** Extrapolation status */
    final static short RECORD_ID_EXTRAPOLATION_STATUS = 167;
    /** Navigation position 3 */
    final static short RECORD_ID_NAV_POS3 = 170;
    /** Backward navigation update */
    final static short RECORD_ID_NAV_UPDATE_BACKWARD = 169;

    /**
     * Record type identifier 168 is declared after 170 and 169; the numeric order differs from the
     * declaration order, so scan the whole interface for a free number rather than taking the next
     * one after the previous line.
     */
    final static short RECORD_ID_EXTRAPOLATED_SPEED = 168;
    /** Search Cache */
    final static short RECORD_ID_SEARCH_CACHE_OPERATION = 171;
    
    /** Unified Map Client log - template is changed */
    final static short RECORD_ID_UNIFIED_MAP_METADATA_SOURCE_TEMPLATE = 172;
    
    /** Unified Map Client log - metadata source request */
    final static short RECORD_ID_UNIFIED_MAP_METADATA_SOURCE_REQUEST = 173;
    
    /** Speech stream request */
    final static short RECORD_ID_SPEECH_STREAM_REQUEST = 174;

    /** speech stream reply */
    final static short RECORD_ID_SPEECH_STREAM_REPLY = 175;

    /** ASR result */
    final static short RECORD_ID_ASR_RESULT = 176;
    
    /** UnifiedMapConfig Initialization Failed*/
    final static short RECORD_ID_UNIFIED_MAP_CONFIG_INITIALIZATION_FAILURE = 177;
    
    /** Prefetch window */
    final static short RECORD_ID_PREFETCH_WINDOW = 178;

    /** Tile download succeeded */
    final static short RECORD_ID_TILE_DOWNLOAD_SUCCESS = 179;

    /** Tile download failed */
    final static short RECORD_ID_TILE_DOWNLOAD_FAILURE = 180;
    
    /**
     * Record type identifier 181 follows the tile download records at 179 and 180; the value alone
     * identifies the record kind in written data, so it must not be renumbered once logs exist.
     */
    final static short RECORD_ID_MOVED_WIFI_POINT = 181;
    
    /** One-shot Asr event */
    final static short RECORD_ID_ONE_SHOT_ASR_EVENT = 182;
    
    /** Road info data */
    final static short RECORD_ID_DATA_ROAD_INFO = 200;
    
    /**
     * Lane records use 201 here and 202 for the per-item record, with an updated lane record at
     * 209; the three are separate identifiers, so a reader has to handle each number on its own.
     */
    final static short RECORD_ID_LANE_INFO = 201;
    /**
     * Record type identifier 202, one above the lane record at 201; it is a separate value and
     * neither record identifier may be reused for another kind.
     */
    final static short RECORD_ID_LANE_ITEM_INFO = 202;
    
    /** Guidance point */
    final static short RECORD_ID_GUIDANCE_POINT = 203;
    
    /** Map object display updates */
    final static short RECORD_ID_MJO_DISPLAY = 204;
    /** Guidance message retrieved (updated record) */
    final static short RECORD_ID_GUIDANCE_MSG_RETRIEVED2 = 205;
    
    /** Timing data */
    final static short RECORD_ID_TIMING_DATA = 207;
    
    /** Speed limit state */
    final static short RECORD_ID_SPEED_LIMIT_STATE = 188;    
    /**
     * Speed limit records use 188 for the state and 189 for this one; both lie below the 200 range
     * that the road and lane records declared just above them use.
     */
    final static short RECORD_ID_SPEED_LIMIT_INFO = 189;    
    
    /**
     * Record type identifier 190 for the fourth navigation state record; the earlier state records
     * use 4, 71 and 77, so the versions are not numbered consecutively.
     */
    final static short RECORD_ID_NAV_STATE4 = 190;

    /** Traffic info */
    final static short RECORD_ID_TRAFFIC_INFO = 187;    

    /** Audio playtime info */
    final static short RECORD_ID_AUDIO_PLAYTIME = 206;
    
    /** Guidance message played (updated record) */
    final static short RECORD_ID_GUIDANCE_MSG_PLAYED_2 = 208;

    /** Lane info (updated record) */
    final static short RECORD_ID_LANE_INFO_2 = 209;

    /** Guidance point (updated record) */
    final static short RECORD_ID_GUIDANCE_POINT_2 = 210;

    /** Timing data 2 */
    final static short RECORD_ID_TIMING_DATA_2 = 211;

    /** Timing data 3 */
    final static short RECORD_ID_TIMING_DATA_3 = 212;

    /** Timing data 4 */
    final static short RECORD_ID_TIMING_DATA_4 = 213;
    
    // Begin Analytics
    /** New Analytics configuration received */
    final static short RECORD_ID_ANALYTICS_CONFIGURATION = 79;
    /** Analytics data series */
    final static short RECORD_ID_ANALYTICS = 78;
    // End Analytics
    
    final static byte NAV_INTERNAL_SUSPENDED = 1;
    /**
     * Navigation status byte codes run from 1 to 5 in the order suspended, reactivated, destroyed,
     * paused and resumed; no constant here uses 0, and all of these are bytes rather than the
     * short record identifiers.
     */
    final static byte NAV_INTERNAL_REACTIVATED = 2;
    /**
     * Status code 3, one above reactivated and one below paused within the 1 to 5 range.
     */
    final static byte NAV_INTERNAL_DESTROYED = 3;
    /**
     * Status code 4; paused and resumed take the two highest values of the 1 to 5 range.
     */
    final static byte NAV_PAUSED = 4;
    /**
     * Status code 5, the highest of the navigation status byte codes.
     */
    final static byte NAV_RESUMED = 5;
    
    /**
     * Write data to the logger
     * @param data the byte array to write
     */
    void write(byte[] data);
    /**
     * Writes length bytes of data starting at index offSet, unlike the single argument write,
     * which takes the whole array.
     */
    void write(byte[] data, int offSet, int length);
    /**
     * Write byte data to the logger
     * @param data_
     */
    void writeByte(byte data_);
    /**
     * Write 2 bytes data to the logger
     * @param data_
     */    
    void writeShort(short data_);
    /**
     * Write int data to the logger
     * @param data_
     */
    void writeInt(int data_);
    /**
     * Write long data to the logger
     * @param data_
     */
    void writeLong(long data_);
    /**
     * Write float data to the logger
     * @param data_
     */
    void writeFloat(float data_);
    
    /**
     * Writes a double to the logger, matching the writeFloat and writeLong methods above.
     */
    void writeDouble(double data_);
    
    /**
     * Write string data to the logger
     * @param data_
     * @param encoding_
     */
    void writeString(String data_, int encoding_);
    /**
     * Gets the current size of the underlying logger
     */
    int getSize();
    /**
     * Empty the underlying logger
     * 
     */
    void clear();
    /**
     * Release all the resources this logger has acquired
     * 
     */
    void close() throws IOException;
    /**
     * Can be called before perform any actual write
     * This is tied with onEndRecord for logger that has a record concept
     * The way it works is that onStartRecord and onEndRecord should be called in pair
     * Any write will be considered written into the the current RECORD between onStartRecord and onEndRecord 
     * For example:
     * Write(); Write(); Write(); onStartRecord(); Write(); Write(); onEndRecord();
     * will create the following record structure:
     * --------------RECORD1--------------------
     *          Write(); Write(); Write();
     *                
     * ------------ End RECORD1 -- Start RECORD2 --------
     *             Write(); Write();
     * ----------End RECORD2 -- Start RECORD 3 --------
     */
    void onStartRecord();

    /**
     * Can be called after perform all the write().
     * This is tied with onStartRecord 
     * 
     */
    void onEndRecord();

    
    /**
     * Used to get an InputStream that can feed content of this logger.
     */
    InputStream getInputStream();
    
}
