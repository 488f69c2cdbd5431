/*
 * Writes QA diagnostic events as fixed-layout binary records, using the static writer inherited
 * from QALogger. Each method that writes holds the QALogger.class lock and opens a record with
 * logRecordHeader, passing a record id and a byte length equal to the sum of the field widths it
 * then writes. It writes the fields in order, with strings given explicit widths, and closes the
 * record with onEndRecord. An Exception raised along the way is caught and passed to logToDebug,
 * so it does not reach the caller. Some helpers first turn inputs into byte codes, such as tile
 * type names, projection, datum and content strings, and item type codes. A few entry points fan
 * out: logCellIDRequest dispatches per network type, and logAnalyticsConfiguration also emits a
 * WiFi record.
 */
package com.jalnetec.nb.debug;

import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.analytics.AnalyticsInformation;
import com.jalnetec.nb.data.GeographicLocationPosition;
import com.jalnetec.nb.data.IRoutePosition;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.data.ResultSlice;
import com.jalnetec.nb.data.TrafficIncidentPlace;
import com.jalnetec.nb.data.UpdatePositionImpl;
import com.jalnetec.nb.internal.data.TrafficRegionData;
import com.jalnetec.nb.internal.network.HashUtil;
import com.jalnetec.nb.location.network.NetworkLocationInformation;
import com.jalnetec.nb.location.network.NetworkLocationParameters;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.navigation.ITrip;
import com.jalnetec.nb.navigation.RouteOptions;
import com.jalnetec.nb.navigation.SpeedLimitsState;
import com.jalnetec.pal.gps.GPSPosition;
import com.jalnetec.pal.gps.Position;
import com.jalnetec.pal.telephony.AbstractNetworkType;
import com.jalnetec.pal.telephony.CDMANetwork;
import com.jalnetec.pal.telephony.GSMNetwork;
import com.jalnetec.pal.wifi.WIFINetwork;

import java.util.Vector;

import sdk.DataItemIdentifier;
import sdk.NavSettings;
import sdk.NavigationStateImpl;
import sdk.PositionCodec;

/**
 * Every field and method is static, so callers share the inherited logger stream and the
 * QALogger.class monitor. The protected constructor leaves creating instances to subclasses and
 * the package.
 */
public class NBQALogger extends QALogger {
    /**
     * Enhanced content state codes 0 to 2. Like every byte code group here, these are plain values
     * for callers to pass in; no log method checks a byte argument against a group, so
     * out-of-range values are recorded as given.
     */
    public static final byte ENHANCED_CONTENT_STATE_UNDEFINED = 0;
    public static final byte ENHANCED_CONTENT_STATE_ENTER = 1;
    public static final byte ENHANCED_CONTENT_STATE_EXIT = 2;
    /**
     * Road selector codes, 0 for the current road and 1 for the turn road. logDataRoadInfo writes
     * its isCurrentRoad byte straight into the record after the maneuver index.
     */
    public static final byte DATA_ROAD_INFO_TYPE_CURRENT_ROAD = 0;
    public static final byte DATA_ROAD_INFO_TYPE_TURN_ROAD = 1;
    /**
     * Projection type codes returned by convertProjectionTypeString. 0 is what an unrecognized or
     * null name yields.
     */
    public static final byte PROJECTION_TYPE_UNDEFINED = 0;
    public static final byte PROJECTION_TYPE_MERCATOR = 1;
    public static final byte PROJECTION_TYPE_TRANSVERSE_MERCATOR = 2;
    public static final byte PROJECTION_TYPE_UNIVERSAL_TRANSVERSE_MERCATOR = 3;
    public static final byte PROJECTION_TYPE_WEB_MERCATOR = 4;
    /**
     * Datum codes returned by convertProjectionDatumTypeString, with 0 as the fallback for any
     * string it does not match.
     */
    public static final byte PROJECTION_DATUM_UNDEFINED = 0;
    public static final byte PROJECTION_DATUM_WGS84 = 1;
    public static final byte PROJECTION_DATUM_NAD83 = 2;
    /**
     * Content type codes produced by convertContentTypeString and getContentType. They are not
     * sequential: INIT is -1, which becomes the byte 0xFF when written, and UNIFIED_MAP is 50.
     * Neither converter ever yields MAP_TILES or UNIFIED_MAP.
     */
    public static final byte CONTENT_TYPE_UNDEFINED = 0;
    public static final byte CONTENT_TYPE_INIT = -1;
    public static final byte CONTENT_TYPE_UNIFIED_MAP = 50;
    public static final byte CONTENT_TYPE_MAP_TILES = 5;
    public static final byte CONTENT_TYPE_REALISTIC_SIGNS = 2;
    public static final byte CONTENT_TYPE_JUNCTIONS = 1;
    public static final byte CONTENT_TYPE_SPEED_LIMIT_SIGNS = 8;
    public static final byte CONTENT_TYPE_CITY_MODELS = 3;
    public static final byte CONTENT_TYPE_COMMON_TEXTURES = 6;
    public static final byte CONTENT_TYPE_SPECIFIC_TEXTURES = 7;
    /**
     * Width of the route identifier field. logNavSessionRoute and logRouteReply use it both as the
     * writeString width and inside the length passed to logRecordHeader, so changing it keeps the
     * two in step.
     */
    public static final int ROUTE_ID_LEN = 64;
    /**
     * Cache operation codes 0 to 6. logSearchCacheOperation writes one of these and one cache type
     * code as two consecutive bytes ahead of its count.
     */
    public static final byte SEARCH_CACHE_OPERATION_CREATE = 0;
    public static final byte SEARCH_CACHE_OPERATION_ADD2MAIN = 1;
    public static final byte SEARCH_CACHE_OPERATION_ADD2PREFETCH = 2;
    public static final byte SEARCH_CACHE_OPERATION_MOVE_PREFETCH2MAIN = 3;
    public static final byte SEARCH_CACHE_OPERATION_CLEAR_PREFETCH = 4;
    public static final byte SEARCH_CACHE_OPERATION_CLEAR_MAIN = 5;
    public static final byte SEARCH_CACHE_OPERATION_CLEAR = 6;
    /**
     * Cache type codes use their own numbering, separate from the operation codes. The same value,
     * for example 3, means different things depending on which byte of the record holds it.
     */
    public static final byte SEARCH_CACHE_TYPE_BUSINESS = 0;
    public static final byte SEARCH_CACHE_TYPE_SINGLE_SEARCH = 1;
    public static final byte SEARCH_CACHE_TYPE_GAS_STATION = 2;
    public static final byte SEARCH_CACHE_TYPE_MOVIE = 3;
    public static final byte SEARCH_CACHE_TYPE_EVENT = 4;
    public static final byte SEARCH_CACHE_TYPE_VENUE = 5;
    public static final byte SEARCH_CACHE_TYPE_THEATER = 6;
    public static final byte SEARCH_CACHE_TYPE_GEOCODE = 7;
    /**
     * Failure codes 0 and 1. As bytes they overlap with every other group, so a value can only be
     * read through the record field that holds it.
     */
    public static final byte GETTING_TPS_FAILED = 0;
    public static final byte GETTING_MATERIAL_FAILED = 1;
    /**
     * Reason codes written as the second byte of logExtrapolationStatus, after its start flag.
     */
    public static final byte EXTRAPOLATE_CHANGE_REASON_START = 0;
    public static final byte EXTRAPOLATE_CHANGE_REASON_LOWSPEED = 1;
    public static final byte EXTRAPOLATE_CHANGE_REASON_OFFROUTE = 2;
    /**
     * Call phase codes for the first byte of logNbiApiCall: start and end of a function, then
     * start and end of a callback, numbered 0 to 3.
     */
    public static final byte NBI_FUNCTION_TYPE_FUNCTION_START = 0;
    public static final byte NBI_FUNCTION_TYPE_FUNCTION_END = 1;
    public static final byte NBI_FUNCTION_TYPE_CALLBACK_START = 2;
    public static final byte NBI_FUNCTION_TYPE_CALLBACK_END = 3;
    /**
     * Realistic sign state codes 0 to 3. logRealisticSignState writes its state byte right after
     * the 20-wide content name.
     */
    public static final byte REALISTIC_SIGNS_STATE_UNDEFINED = 0;
    public static final byte REALISTIC_SIGNS_STATE_AUTO_ON = 1;
    public static final byte REALISTIC_SIGNS_STATE_AUTO_OFF = 2;
    public static final byte REALISTIC_SIGNS_STATE_MANUAL_OFF = 3;
    /**
     * Location event codes 0 to 3, the only payload byte of logNbiLocationEvent.
     */
    public static final byte NBI_LOCATION_EVENT_REQUEST_SERVERBASED_LOCATION = 0;
    public static final byte NBI_LOCATION_EVENT_RECEIVED_SERVERBASED_LOCATION = 1;
    public static final byte NBI_LOCATION_EVENT_START_TRACKING = 2;
    public static final byte NBI_LOCATION_EVENT_END_TRACKING = 3;
    /**
     * Location source codes 0 to 5, written as the last byte of logNbiLocationReply after the
     * coordinates and the uncertainty.
     */
    public static final byte NBI_LOCATION_SOURCE_TCS_CELLID = 0;
    public static final byte NBI_LOCATION_SOURCE_TCS_WIFI = 1;
    public static final byte NBI_LOCATION_SOURCE_OTHER_CELLID = 2;
    public static final byte NBI_LOCATION_SOURCE_OTHER_WIFI = 3;
    public static final byte NBI_LOCATION_SOURCE_TCS_CELLID_LOCAL = 4;
    public static final byte NBI_LOCATION_SOURCE_TCS_WIFI_LOCAL = 5;
    /**
     * Zone codes 0 to 3. logSpeedLimitInfo and logSpeedLimitState each carry a zoneType byte.
     */
    public static final byte SPEED_LIMIT_ZONE_TYPE_UNKNOWN = 0;
    public static final byte SPEED_LIMIT_ZONE_TYPE_SCHOOL = 1;
    public static final byte SPEED_LIMIT_ZONE_TYPE_CONSTRUCTION = 2;
    public static final byte SPEED_LIMIT_ZONE_TYPE_ENHANCED = 3;
    /**
     * Warning sound codes, 0 for tone and 1 for voice, written as the final byte of
     * logSpeedLimitState.
     */
    public static final byte SPEED_LIMIT_WARN_SOUND_TYPE_TONE = 0;
    public static final byte SPEED_LIMIT_WARN_SOUND_TYPE_VOICE = 1;
    /**
     * These event codes start at 1, so 0 is not a member of this group.
     */
    public static final byte SPEED_LIMIT_EVENT_TYPE_WARNAHEAD = 1;
    public static final byte SPEED_LIMIT_EVENT_TYPE_SPEEDING = 2;

    /**
     * Download type codes. This is the extra byte that separates the six-argument
     * logEnhancedContentDownload and logEnhancedContentDownloadResult overloads from their
     * four-argument forms.
     */
    public static final byte DOWNLOAD_TYPE_UNDEFINED = 0;
    public static final byte DOWNLOAD_TYPE_PRELOAD = 1;
    public static final byte DOWNLOAD_TYPE_ONDEMAND = 2;

    /**
     * Request kind codes 0 to 2 for the source byte of logWantedContent.
     */
    public static final byte WANTED_CONTENT_REQUEST_UNDEFINED = 0;
    public static final byte WANTED_CONTENT_REQUEST_METADATA_SOURCE = 1;
    public static final byte WANTED_CONTENT_REQUEST_MANIFEST = 2;

    /**
     * Image status codes 0 to 5 for the downloadStatus byte of logPOIImageStatus.
     */
    public static final byte POI_IMAGE_STATUS_LOADING = 0;
    public static final byte POI_IMAGE_STATUS_LOADED = 1;
    public static final byte POI_IMAGE_STATUS_CANCELED = 2;
    public static final byte POI_IMAGE_STATUS_FAILED = 3;
    public static final byte POI_IMAGE_STATUS_DELETED = 4;
    public static final byte POI_IMAGE_STATUS_NOT_CACHED = 5;

    /**
     * Image size codes. logPOIImageStatus writes its type byte directly after the status byte,
     * even though type is its last parameter.
     */
    public static final byte POI_IMAGE_TYPE_THUMBNAIL = 0;
    public static final byte POI_IMAGE_TYPE_LARGE = 1;

    /**
     * Outcome codes 0 to 2, written as the last byte of both logEnhancedContentDownloadResult
     * overloads.
     */
    public static final byte DOWNLOAD_RESULT_UNDEFINED = 0;
    public static final byte DOWNLOAD_RESULT_SUCCESS = 1;
    public static final byte DOWNLOAD_RESULT_FAIL = 2;
    
    /**
     * Traffic event kinds are ints because they go through writeInt. Each logTrafficEvent overload
     * writes one of them as the record's second int, whatever trafficEventType the caller passes;
     * that argument is written first.
     */
    public static final int TRAFFIC_EVENT_UNDEFINED = 0;
    public static final int TRAFFIC_EVENT_INCIDENT = 1;
    public static final int TRAFFIC_EVENT_CONGESTION = 2;

    /**
     * No state is set up, because nothing in this class belongs to an instance.
     */
    protected NBQALogger() {
    }

    /**
     * Maps a tile's type name, ignoring case, to the byte that opens the raster tile records.
     * base_map gives 0, traffic 1, route 2, and routeselector1 to routeselector3 all give 8;
     * anything else gives 100. For example "TRAFFIC" gives 1 and "satellite" gives 100. A null
     * type throws NullPointerException, which the callers' try blocks catch.
     */
    private static byte tileTypeCode(MapTile mapTile) {
        byte returnValue = 100;
        if (mapTile.getType().equalsIgnoreCase("base_map")) {
            returnValue = 0;
        } else if (mapTile.getType().equalsIgnoreCase("traffic")) {
            returnValue = 1;
        } else if (mapTile.getType().equalsIgnoreCase("route"))
        {
            returnValue = 2;
        } else if (mapTile.getType().equalsIgnoreCase("routeselector1") ||
                   mapTile.getType().equalsIgnoreCase("routeselector2") ||
                   mapTile.getType().equalsIgnoreCase("routeselector3"))
        {
            // All three route selector variants collapse onto the single code 8, so the record
            // cannot tell them apart.
            returnValue = 8;
        }
        return returnValue;
    }
    
    /**
     * Writes the geocode record (id 0x00a3) for logGeoCodeRequest, which has already reduced its
     * objects to plain values. The 238 passed to the header is the sum of the fields below: 1 type
     * byte, 220 bytes of strings, four slice and position-type bytes, two coordinate ints, an
     * accuracy byte and a time int.
     */
    private static void writeGeoCodeRecord(byte type, String address,
                    String crossStreet, String street, String city, String county,
                    String state, String postalCode, String airport, String freeform,
                    byte begin, byte end, byte total,
                    byte located, int latitude, int longitude, byte accuracy, int time){
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short)0x00a3, 238);
                logger.writeByte(type);
                // String widths here differ from those logPlace uses for the same kinds of data;
                // street gets 20 here and 51 there.
                logger.writeString(address,50);
                logger.writeString(crossStreet,50);
                logger.writeString(street,20);
                logger.writeString(city,20);
                logger.writeString(county,4);
                logger.writeString(state,10);
                logger.writeString(postalCode, 11);
                logger.writeString(airport,5);
                logger.writeString(freeform, 50);
                
                logger.writeByte(begin);
                logger.writeByte(end);
                logger.writeByte(total);
                logger.writeByte(located);
                logger.writeInt(latitude);
                logger.writeInt(longitude);
                logger.writeByte(accuracy);
                logger.writeInt(time);

                onEndRecord();
            } catch (Exception ex) {
                // The exception is reported through logToDebug and not rethrown, so
                // logGeoCodeRequest returns normally even when the write fails.
                logToDebug("loglogGeoCodeRequest : " + ex.getMessage());
            }
        }
    }
    
    /**
     * Shared writer for both logCellIDReply overloads under id 0x0072. It writes two doubles and
     * two ints, the 4 * 6 = 24 bytes declared. One overload fills only serviceProvider and zeros
     * the rest; the other fills coordinates and accuracy and passes 0 for serviceProvider.
     */
    private static void writeCellIDRecord(double latitude, double longitude, int accuracy, int serviceProvider) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0072, 4 * 6);
                logger.writeDouble(latitude);
                logger.writeDouble(longitude);
                logger.writeInt(accuracy);
                logger.writeInt(serviceProvider);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logCellIDReply > " + ex.getMessage());
            }
        }
    }
  
    /**
     * Turns a projection name into a PROJECTION_TYPE code by case-insensitive whole-string match;
     * for example "Web-Mercator" gives 4. The literal is the receiver of equalsIgnoreCase, so a
     * null argument fails every test and yields PROJECTION_TYPE_UNDEFINED instead of throwing.
     */
    public static byte convertProjectionTypeString(String projectionType)
    {
        byte projType = PROJECTION_TYPE_UNDEFINED;        
        if ("mercator".equalsIgnoreCase(projectionType)) {
            projType = PROJECTION_TYPE_MERCATOR;
        } else if ("transverse-mercator".equalsIgnoreCase(projectionType)) {
            projType = PROJECTION_TYPE_TRANSVERSE_MERCATOR;
        } else if ("universal-transverse-mercator".equalsIgnoreCase(projectionType)) {
            projType = PROJECTION_TYPE_UNIVERSAL_TRANSVERSE_MERCATOR;
        } else if ("web-mercator".equalsIgnoreCase(projectionType)) {
            projType = PROJECTION_TYPE_WEB_MERCATOR;
        } 
        return projType;
    }
    
    /**
     * Same pattern for datums: "wgs84" in any case gives 1, "D_North_American_1983" gives 2, and
     * null or anything else gives 0. Only the full names match, so a short form such as "NAD83"
     * falls through to undefined.
     */
    public static byte convertProjectionDatumTypeString(String projectionDatum)
    {
        byte datumType = PROJECTION_DATUM_UNDEFINED;        
        if ("WGS84".equalsIgnoreCase(projectionDatum)) {
            datumType = PROJECTION_DATUM_WGS84;
        } else if ("D_North_American_1983".equalsIgnoreCase(projectionDatum)) {
            datumType = PROJECTION_DATUM_NAD83;
        }
        return datumType;
    }

    /**
     * Maps a content name to a CONTENT_TYPE code by whole-string, case-insensitive comparison, so
     * "textures" and "textures-city-models-common" never collide despite sharing a prefix. Names
     * use spaces ("city models", "speed signs"); a hyphenated spelling returns
     * CONTENT_TYPE_UNDEFINED. Null is handled the same way as in the projection converters.
     */
    public static byte convertContentTypeString(String contentType) {
        byte type = CONTENT_TYPE_UNDEFINED;
        if ("init".equalsIgnoreCase(contentType)) {
            type = CONTENT_TYPE_INIT;
        } else if ("textures-city-models-common".equalsIgnoreCase(contentType)) {
            type = CONTENT_TYPE_COMMON_TEXTURES;
        } else if ("textures".equalsIgnoreCase(contentType)) {
            type = CONTENT_TYPE_SPECIFIC_TEXTURES;
        } else if ("city models".equalsIgnoreCase(contentType)) {
            type = CONTENT_TYPE_CITY_MODELS;
        } else if ("realistic signs".equalsIgnoreCase(contentType)) {
            type = CONTENT_TYPE_REALISTIC_SIGNS;
        } else if ("junctions".equalsIgnoreCase(contentType)) {
            type = CONTENT_TYPE_JUNCTIONS;
        } else if("speed signs".equalsIgnoreCase(contentType)){
            type = CONTENT_TYPE_SPEED_LIMIT_SIGNS;
        }
        return type;
    }

    /**
     * Translates the identifier's numeric item type into the logged content code, and the two
     * numberings differ. Item type 0 becomes CITY_MODELS (3), 2 becomes COMMON_TEXTURES (6), and
     * -1 stays -1 as INIT; types outside -1 to 5 give CONTENT_TYPE_UNDEFINED. There is no try
     * here, so a null id throws to the caller.
     */
    public static byte getContentType(DataItemIdentifier id) {
        byte type = CONTENT_TYPE_UNDEFINED;

        // maps the item type code of the identifier to the logged content type
        switch (id.getType()) {
            case -1:
                type = CONTENT_TYPE_INIT;
                break;
            case 0:
                type = CONTENT_TYPE_CITY_MODELS;
                break;
            case 1:
                type = CONTENT_TYPE_JUNCTIONS;
                break;
            case 2:
                type = CONTENT_TYPE_COMMON_TEXTURES;
                break;
            case 3:
                type = CONTENT_TYPE_SPECIFIC_TEXTURES;
                break;
            case 4:
                type = CONTENT_TYPE_REALISTIC_SIGNS;
                break;
            case 5:
                type = CONTENT_TYPE_SPEED_LIMIT_SIGNS;
                break;
            default:
                break;
        }
        return type;
    }

    /**
     * Writes the general analytics settings under id 0x004f: three ints, four priority bytes and
     * the probe sample rate int, 20 bytes. It then writes the WiFi probe settings under 0x008f.
     * The priorities are narrowed to byte, so values above 127 wrap; for example 200 is written as
     * -56.
     */
    public static void logAnalyticsConfiguration(AnalyticsInformation analyticInfo) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x004f, 3 * 4 + 4 * 1 + 4);
                logger.writeInt(analyticInfo.getMaxHoldTime());  //int32 max_hold_time;
                logger.writeInt(analyticInfo.getMaxDataAge());
                logger.writeInt(analyticInfo.getMaxRequestSize());
                logger.writeByte((byte) analyticInfo.getGoldEventPriority());
                logger.writeByte((byte) analyticInfo.getPOIPriority());
                logger.writeByte((byte) analyticInfo.getRouteTrackingPriority());
                logger.writeByte((byte) analyticInfo.getGpsProbePriority());
                logger.writeInt(analyticInfo.getGpsProbeSampleRate());
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logGpsFixInternal : " + ex.getMessage());
            }
        }
        // This call comes after the synchronized block ends, and the WiFi method takes the lock
        // again on its own, so another thread's record can land between the two. It also runs when
        // the first record failed.
        logWiFiProbeAnalyticsConfiguration(analyticInfo);
    }

    /**
     * Writes a 21-byte record under id 0x0070 led by the byte 0x02. logGSMCellIDRequest uses the
     * same id and layout led by 0x01, so that first byte tells the two apart. The CDMA form writes
     * 0 in the fourth int slot, where the GSM form puts the LAC.
     */
    public static void logCDMACellIDRequest(CDMANetwork network) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0070, 5 * 4 + 1);
                logger.writeByte((byte) 0x02);
                logger.writeInt(network.getSignalStrength());
                logger.writeInt(network.getSID());
                logger.writeInt(network.getNID());
                logger.writeInt(0);
                logger.writeInt(network.getCellID());
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logCDMACellIDRequest > " + ex.getMessage());
            }
        }
    }

    /**
     * Records a reply that carries only a service provider value; coordinates and accuracy are
     * written as zeros.
     */
    public static void logCellIDReply(int serviceProvider) {
        writeCellIDRecord(0.0, 0.0, 0, serviceProvider);
    }
    
    /**
     * Reads latitude, longitude and accuracy from the reply and passes 0 for serviceProvider. The
     * arguments are evaluated here, outside any try, so a null location or getLocation() throws to
     * the caller before the shared writer runs.
     */
    public static void logCellIDReply(NetworkLocationInformation location){
        writeCellIDRecord(location.getLocation().getLatitude(), location.getLocation().getLongitude(), location.getAccuracy(), 0);
    }

    /**
     * Emits one record per network, choosing the writer by runtime type: CDMA and GSM go to id
     * 0x0070, WiFi to 0x0071. Networks of any other type are skipped, and a size of 0 writes
     * nothing. Each record takes the lock separately, so the set is not written as one unit.
     */
    public static void logCellIDRequest(NetworkLocationParameters parameters) {
        int numOfNetworks = parameters.getSize();
        for (int i = 0; i < numOfNetworks; i++) {
            AbstractNetworkType aNetwork = parameters.getNetworkType(i);
            if (aNetwork instanceof CDMANetwork) {
                CDMANetwork aCDMANetwork = (CDMANetwork) aNetwork;
                logCDMACellIDRequest(aCDMANetwork);
            } else if (aNetwork instanceof GSMNetwork) {
                GSMNetwork aGSMNetwork = (GSMNetwork) aNetwork;
                logGSMCellIDRequest(aGSMNetwork);
            } else if (aNetwork instanceof WIFINetwork) {
                WIFINetwork aWIFINetwork = (WIFINetwork) aNetwork;
                logWIFICellIDRequest(aWIFINetwork);
            }
        }
    }

    /**
     * Writes the status byte, then the server name in a 200-wide field, 201 bytes under id 0x0051.
     * logDTSRequest uses the neighbouring id 0x0050.
     */
    public static void logDTSReply(byte status, String serverName) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0051, 200 + 1);
                logger.writeByte(status);  // status;
                logger.writeString(serverName, 200);  // server_name;
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logDTSReplyEvent > " + ex.getMessage());
            }
        }
    }

    /**
     * Header-only record. The length is 0 and onEndRecord follows at once, so the record id alone
     * marks the event.
     */
    public static void logDTSRequest() {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0050, 0);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logDTSRequestEvent > " + ex.getMessage());
            }
        }
    }

    // Data Format:
    //  int32_t Maneuver Index;
    //    uint8_t Current Road or Turn Road;
    //    string primary  20; char
    //    string alternate1 20; char
    //    string alternate2 20; char
    //    string alternate3 20; char
    public static void logDataRoadInfo(int maneuverIndex, byte isCurrentRoad, String primary, String alternate1, String alternate2, String alternate3){
        synchronized (QALogger.class) {
            try {
                // 85 is 4 for the maneuver index, 1 for the road selector and four 20-wide names.
                // The selector byte is written unchanged, so values other than the two
                // DATA_ROAD_INFO codes are recorded as given.
                logRecordHeader((short) 0x00c8, 85);
                logger.writeInt(maneuverIndex);
                logger.writeByte(isCurrentRoad);
                logger.writeString(primary, 20);
                logger.writeString(alternate1, 20);
                logger.writeString(alternate2, 20);
                logger.writeString(alternate3, 20);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logDataRoadInfo : " + ex.getMessage());
            }
        }
    }

    /**
     * Three tile coordinates as ints, 12 bytes under id 0x0042. logReceiveTile writes the same
     * coordinates behind an extra leading 0.
     */
    public static void logDiscardedTile(int x, int y, int z) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0042, 12);
                logger.writeInt(x);
                logger.writeInt(y);
                logger.writeInt(z);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logDiscardedTile : " + ex.getMessage());
            }
        }
    }

    /**
     * The record order does not follow the parameters: name goes first in a 20-wide field, and
     * refName sits between refLat and refLon. The header sum lists widths in another order but
     * totals the same 96 as the writes: 20 + 4 + 8 + 10 + 8 + 8 + 4 + 8 + 10 + 8 + 8.
     */
    public static void logDisplayedMJO(String name, int id, double timeStamp, String type, double radius, double distance, int refId, double refLat, String refName, double refLon, double refTimeStamp) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00cc, 4 + 8 + 10 + 8 + 8 + 4 + 8 + 10 + 8 + 8 + 20);
                logger.writeString(name, 20);  // mjo_name;
                logger.writeInt(id);  // mjo_id;
                logger.writeDouble(timeStamp);  // mjo_timestamp;
                logger.writeString(type, 10);  // mjo_type;
                logger.writeDouble(radius);  // mjo_radius;
                logger.writeDouble(distance);  // mjo_distance_to;
                logger.writeInt(refId);  // ref_mjo_id;
                logger.writeDouble(refLat);  // ref_mjo_lat;
                logger.writeString(refName, 10);  // ref_mjo_name;
                logger.writeDouble(refLon);  // ref_mjo_lon;
                logger.writeDouble(refTimeStamp);  // ref_mjo_timestamp;
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNavUpdatePos : " + ex.getMessage());
            }
        }
    }

    /**
     * Short form under id 0x009a: name 20, content type byte, version 10 and URL 200, 231 bytes.
     * The six-argument overload uses a different id, 0x009e, which keeps the two layouts apart in
     * the log.
     */
    public static void logEnhancedContentDownload(String contentName, byte contentType, String versionId, String url) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x009a, 20 + 1 + 10 + 200);
                logger.writeString(contentName, 20);
                logger.writeByte(contentType);
                logger.writeString(versionId, 10);
                logger.writeString(url, 200);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logEnhancedContentDownload : " + ex.getMessage());
            }
        }
    }
    
    /**
     * Long form under 0x009e. It adds the download type byte after the content type and the
     * content size int after the version, 236 bytes in all.
     */
    public static void logEnhancedContentDownload(String contentName, byte contentType,byte downloadtype, String versionId,int contentsize, String url) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x009e, 20 + 1 +1+ 10+4 + 200);
                logger.writeString(contentName, 20);
                logger.writeByte(contentType);
                logger.writeByte(downloadtype);
                logger.writeString(versionId, 10);
                logger.writeInt(contentsize);
                logger.writeString(url, 200);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logEnhancedContentDownload : " + ex.getMessage());
            }
        }
    }

    /**
     * Result record under 0x009b: name, content type, version and a final result byte, 32 bytes.
     */
    public static void logEnhancedContentDownloadResult(String contentName, byte contentType,String versionId, byte result) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x009b, 20 + 1 + 10 + 1);
                logger.writeString(contentName, 20);
                logger.writeByte(contentType);
                logger.writeString(versionId, 10);
                logger.writeByte(result);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logEnhancedContentDownloadResult : " + ex.getMessage());
            }
        }
    }
    
    /**
     * Result record under 0x009f. The download type byte and the size int go in the same positions
     * as in the long download record, 37 bytes.
     */
    public static void logEnhancedContentDownloadResult(String contentName, byte contentType,byte downloadtype, String versionId,int contentsize, byte result) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x009f, 20 + 1 + 1+ 10 +4+ 1);
                logger.writeString(contentName, 20);
                logger.writeByte(contentType);
                logger.writeByte(downloadtype);
                logger.writeString(versionId, 10);
                logger.writeInt(contentsize);
                logger.writeByte(result);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logEnhancedContentDownloadResult : " + ex.getMessage());
            }
        }
    }

    /**
     * Writes projection metadata for a content item under 0x0099, 115 bytes. The types alternate:
     * datum int, scale_x double, projection_type int, scale_y double, then the two enable flags as
     * bytes and six doubles. The datum and projection fields are ints here while the converters
     * return bytes; passing a byte widens it without changing its value.
     */
    public static void logEnhancedContentInfo(String contentName, byte contentType,String versionId, String center_coord_format,
                                              int datum_for_projection, double scale_x, int projection_type, double scale_y,
                                              byte projection_code_enabled, byte datum_enabled,
                                              double rotation, double ref_translation_x, double ref_translation_y, double origin_translation_x,
                                              double origin_translation_y, double proj_scale){
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0099, 20 + 1 + 10 + 10 + 4 + 8 + 4 + 8 + 1 + 1 + 8 + 8 + 8 + 8 + 8 + 8);
                logger.writeString(contentName, 20);
                logger.writeByte(contentType);
                logger.writeString(versionId, 10);
                logger.writeString(center_coord_format, 10);
                logger.writeInt(datum_for_projection);
                logger.writeDouble(scale_x);
                logger.writeInt(projection_type);
                logger.writeDouble(scale_y);
                logger.writeByte(projection_code_enabled);
                logger.writeByte(datum_enabled);
                logger.writeDouble(rotation);
                logger.writeDouble(ref_translation_x);
                logger.writeDouble(ref_translation_y);
                logger.writeDouble(origin_translation_x);
                logger.writeDouble(origin_translation_y);
                logger.writeDouble(proj_scale);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logEnhancedContentInfo : " + ex.getMessage());
            }
        }
    }

    /**
     * Name, content type, state byte and a coordinate pair, 38 bytes under 0x00a5.
     */
    public static void logEnhancedContentState(String contentName, byte contentType, byte state, double latitude, double longitude) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00a5, 20 + 1 + 1 + 8 + 8);
                logger.writeString(contentName, 20);
                logger.writeByte(contentType);
                logger.writeByte(state);
                logger.writeDouble(latitude);
                logger.writeDouble(longitude);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logEnhancedContentState : " + ex.getMessage());
            }
        }
    }

    /**
     * Both speeds as doubles, the real one first, 16 bytes under 0x00a8.
     */
    public static void logExtrapolationSpeed(double realSpeed, double fakeSpeed) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00a8, 8 + 8);
                logger.writeDouble(realSpeed);
                logger.writeDouble(fakeSpeed);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logExtrapolationSpeed : " + ex.getMessage());
            }
        }
    }

    /**
     * The flag is inverted as it is written: start == true writes 0 and false writes 1. The reason
     * byte follows.
     */
    public static void logExtrapolationStatus(boolean start, byte reason) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00a7, 1 + 1);
                logger.writeByte((byte) (start ? 0 : 1));
                logger.writeByte(reason);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logExtrapolationStatus : " + ex.getMessage());
            }
        }
    }

    /**
     * Same id and layout as the CDMA record, led by 0x01. The four ints after signal strength are
     * MCC, MNC, LAC and cell ID.
     */
    public static void logGSMCellIDRequest(GSMNetwork network) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0070, 5 * 4 + 1);
                logger.writeByte((byte) 0x01);
                logger.writeInt(network.getSignalStrength());
                logger.writeInt(network.getMCC());
                logger.writeInt(network.getMNC());
                logger.writeInt(network.getLAC());
                logger.writeInt(network.getCellID());
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logGSMCellIDRequest > " + ex.getMessage());
            }
        }
    }
    
    /**
     * Reduces a geocode query to plain values for writeGeoCodeRecord: the search fields, the
     * result slice, an optional located position and a derived location type. No lock is held
     * here; only the shared writer locks. The getters run outside any try, so a null location or
     * slice throws to the caller, while a null located is handled and writes defaults.
     */
    public static void logGeoCodeRequest(Location location, ResultSlice slice, Position located) {       
        String address = location.getAddress();
        String crossStreet = location.getCrossStreet();
        String street = location.getStreet();
        String city = location.getCity();
        String county = location.getCounty();
        String state = location.getState();
        String postalCode = location.getPostalCode();
        String rawInput = location.getFreeform();

        // Slice positions are narrowed to byte. Values 0 to 127 pass unchanged and larger ones
        // wrap; for example a total of 200 is written as -56.
        byte begin = (byte)slice.getStart();
        byte end = (byte)slice.getEnd();
        byte total = (byte)slice.getTotal();
        // Defaults used when located is null: position code 4, -999 for both coordinates, accuracy
        // -1 and time 0.
        byte lType = 4;
        int lLat = -999;
        int lLong = -999;
        byte accuracy = -1;
        int time = 0;
        if(located != null) {
            // Position types 1 to 4 shift down to 0 to 3. Any other type, like the null case,
            // becomes 4.
            switch(located.getPositionType()){
                case 1:lType = 0;break;
                case 2:lType = 1;break;
                case 3:lType = 2;break;
                case 4:lType = 3;break;
                default: lType = 4;break;
            }

            // Coordinates become ints by dividing by 5.36441803e-06 and truncating toward zero.
            // For example 37.0 becomes about 6,897,299, and 180.0 gives 33,554,432, well inside
            // int range.
            lLat = (int)(located.getLatitude()/5.36441803e-06);
            lLong = (int)(located.getLongitude()/5.36441803e-06);
            
            // Only position type 4 supplies accuracy and time, read through a cast to
            // GeographicLocationPosition. Accuracy goes through PositionCodec.encodeUncertainty
            // and is narrowed to byte; time is narrowed to int.
            if(located.getPositionType() == 4) {
                accuracy = (byte)PositionCodec.encodeUncertainty(((GeographicLocationPosition)located).getAccuracy());
                time = (int)((GeographicLocationPosition)located).getTime();
            }
        }
        
        String airport = location.getAirport();
        byte locType = 0;
        // The location type decides the record's type byte. Type 3 gives 0 and uses the area name
        // when the airport is null or empty; type 9 gives 3; every other type gives 1 without a
        // cross street or 2 with one.
        if (location.getType() == 3) {
            locType=0;
            if(airport == null || airport.length() == 0) {
                airport = location.getAreaName();
            }
        } else if (location.getType() == 9) {
            locType=3;
        } else {
            String crossStreet1 = location.getCrossStreet();
            // Null and the empty string both count as having no cross street.
            if (crossStreet1 == null || crossStreet1.equals("")) {
                locType=1;
            } else {
                locType=2;
            }
        }
        
        writeGeoCodeRecord(locType, 
                        address, crossStreet, street,
                        city, county, state,
                        postalCode, airport, rawInput, 
                        begin, end, total,
                        lType, lLat, lLong, accuracy, time);
    }

    // Data Format:
    //    int32_t                 pIdx;
    //    string                  pName[8];
    //    uint8_t                 pOrderType;
    //    string                  pPrimary[20];
    //    string                  pAlternate1[20];
    //    string                  pAlternate2[20]
    //    double                  pDistanceFromStart;
    //    double                  pDistanceToStart;
    //    double                  pDistanceToNext;
    public static void logGuidancePoint(int pointndx,String pointName, boolean display1Lane,boolean display2Lane,String primary,String alt1,String alt2,double distanceFromStart, double distanceToStart, double distanceToNext){
        synchronized (QALogger.class) {
            // The two lane flags become a two-bit code: first flag only gives 1, second only gives
            // 2, both give 3, and neither leaves 0. In effect display1Lane is bit 0 and
            // display2Lane is bit 1.
            byte orderType = 0;
            if(display1Lane && !display2Lane) {
                orderType = 1;
            } else if(!display1Lane && display2Lane) {
                orderType = 2;
            } else if(display1Lane && display2Lane) {
                orderType = 3;
            }

            try {
                // 97 bytes: index 4, name 8, the order byte, three 20-wide road names and three
                // doubles. The order byte sits between the name and the primary road.
                logRecordHeader((short) 0x00d2, 4 + 8 + 1 + 20 * 3 + 8 * 3);
                logger.writeInt(pointndx);
                logger.writeString(pointName, 8);
                logger.writeByte(orderType);
                logger.writeString(primary, 20);
                logger.writeString(alt1, 20);
                logger.writeString(alt2, 20);
                logger.writeDouble(distanceFromStart);
                logger.writeDouble(distanceToStart);
                logger.writeDouble(distanceToNext);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logGuidancePoint : " + ex.getMessage());
            }
        }
    }

    // Data Format:
    //    int32_t laneIdx;
    //    string pLaneId[8]
    //    int32_t isLanePreferred;
    //    int32_t isValid;
    //    string pDirectiontList[20];
    //    string pTurnList[20];
    public static void logLaneInfo(int laneIdx, String laneId, int isLanePreferred,int isValid, String directionList, String turnList) {
        synchronized (QALogger.class) {
            try {
                // 60 bytes: the index, an 8-wide lane id, two int flags written as full ints
                // rather than narrowed to bytes, and two 20-wide lists.
                logRecordHeader((short) 0x00d1, 4 + 8 + 4 + 4 + 20 + 20);
                logger.writeInt(laneIdx);
                logger.writeString(laneId, 8);
                logger.writeInt(isLanePreferred);
                logger.writeInt(isValid);
                logger.writeString(directionList, 20);
                logger.writeString(turnList, 20);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logLaneInfo : " + ex.getMessage());
            }
        }
    }

    /**
     * Five ints tying a lane to its lane info, maneuver and point, 20 bytes under 0x00ca.
     */
    public static void logLaneItem(int laneInfoIndex, int laneIndex, int maneuverIndex, int pointIndex,int pointType) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00ca, 4 + 4 + 4 + 4 + 4);
                logger.writeInt(laneInfoIndex);
                logger.writeInt(laneIndex);
                logger.writeInt(maneuverIndex);
                logger.writeInt(pointIndex);
                logger.writeInt(pointType);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logLaneItem : " + ex.getMessage());
            }
        }
    }

    /**
     * Only the request id, 4 bytes under 0x0094. The response records use the following ids,
     * 0x0095 and 0x0096.
     */
    public static void logManifestRequest(int id) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0094, 4);
                logger.writeInt(id);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logManifestRequest : " + ex.getMessage());
            }
        }
    }

    /**
     * 128 bytes under 0x0095: id 20, response id 4, name 20, then xmin, ymin, xmax, ymax, a URL
     * given only 20 columns, and four more doubles.
     */
    public static void logManifestResponse(String manifestId, int responseId, String name,
            double xmin, double ymin, double xmax, double ymax, String url, double coordx,
            double coordy, double param1, double param2) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0095, 20 + 4 + 20 + 8 + 8 + 8 + 8 + 20 + 8 + 8 + 8 + 8);
                logger.writeString(manifestId, 20);
                logger.writeInt(responseId);
                logger.writeString(name, 20);
                logger.writeDouble(xmin);
                logger.writeDouble(ymin);
                logger.writeDouble(xmax);
                logger.writeDouble(ymax);
                logger.writeString(url, 20);
                logger.writeDouble(coordx);
                logger.writeDouble(coordy);
                logger.writeDouble(param1);
                logger.writeDouble(param2);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logManifestResponse : " + ex.getMessage());
            }
        }
    }

    /**
     * 62 bytes: content id 20, version 10 and four doubles in parameter order.
     */
    public static void logManifestResponseContent(String contentId, String version,
            double param1, double param2, double st, double sl) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0096, 20 + 10 + 8 + 8 + 8 + 8);
                logger.writeString(contentId, 20);
                logger.writeString(version, 10);
                logger.writeDouble(param1);
                logger.writeDouble(param2);
                logger.writeDouble(st);
                logger.writeDouble(sl);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logManifestResponseContent : " + ex.getMessage());
            }
        }
    }

    /**
     * The available flag becomes 1 or 0; the other fields are written as given, 25 bytes under
     * 0x0090.
     */
    public static void logMetadataSourceRequest(String id, int version,
            boolean available, int contentType, int size, int contentVersion) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0090, 8 + 4 + 1 + 4 + 4 + 4);
                logger.writeString(id, 8);
                logger.writeInt(version);
                logger.writeByte(available ? (byte) 1 : (byte) 0);
                logger.writeInt(contentType);
                logger.writeInt(size);
                logger.writeInt(contentVersion);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logMetadataSourceRequest : " + ex.getMessage());
            }
        }
    }

    /**
     * 245 bytes: a 40-wide id, a 200-wide name, the delivery byte and the max tile size.
     */
    public static void logMetadataSourceResponse(String id, String name, byte contentDelivery, int maxTileSize) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0092, 40 + 200 + 1 + 4);
                logger.writeString(id, 40);
                logger.writeString(name, 200);
                logger.writeByte(contentDelivery);
                logger.writeInt(maxTileSize);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logMetadataSourceResponse : " + ex.getMessage());
            }
        }
    }

    /**
     * 230 bytes under 0x0093. The id is 80 wide, the MIME text 20 wide next to its int code, and
     * the projection byte sits between the span doubles and the bounds. Bounds are written x_min,
     * x_max, y_min, y_max, an order that differs from the xmin, ymin, xmax, ymax of
     * logManifestResponse.
     */
    public static void logMetadataSourceTemplate(byte contentDeliveryEnum, String id, int mimeTypeCode, String mimeType, String version, int maxTileSize, String sourceName, double centerX, double centerY, double span_x, double span_y, byte projectionEnum, double x_min, double x_max, double y_min, double y_max, double scale_x, double scale_y) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0093, 1 + 80 + 4 + 20 + 10 + 4 + 30 + 8 + 8 + 8 + 8 + 1 + 8 + 8 + 8 + 8 + 8 + 8);
                logger.writeByte(contentDeliveryEnum);
                logger.writeString(id, 80);
                logger.writeInt(mimeTypeCode);
                logger.writeString(mimeType, 20);
                logger.writeString(version, 10);
                logger.writeInt(maxTileSize);
                logger.writeString(sourceName, 30);
                logger.writeDouble(centerX);
                logger.writeDouble(centerY);
                logger.writeDouble(span_x);
                logger.writeDouble(span_y);
                logger.writeByte(projectionEnum);
                logger.writeDouble(x_min);
                logger.writeDouble(x_max);
                logger.writeDouble(y_min);
                logger.writeDouble(y_max);
                logger.writeDouble(scale_x);
                logger.writeDouble(scale_y);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logMetadataSourceTemplate : " + ex.getMessage());
            }
        }
    }

    /**
     * Snapshot of a route position, 130 bytes under 0x00aa. The wrong-way flag and match type
     * become bytes, trip time an int, and the provider and status shorts bytes, so values outside
     * -128 to 127 wrap. Two double slots hold a literal 0. The last two ints are the clock value
     * computed below and the position's own time.
     */
    public static void logNavPos(IRoutePosition position, short provider, short status, String display) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00aa, 130);
                logger.writeInt(position.getClosestSegment());
                logger.writeInt(position.getClosestManeuver());
                logger.writeDouble(position.getSegmentRemain());
                logger.writeDouble(position.getSegmentDistance());
                logger.writeDouble(position.getSegmentHeading());
                logger.writeDouble(position.getProjLat());
                logger.writeDouble(position.getProjLon());
                logger.writeDouble(position.getEstSpeedAlongRoute());
                logger.writeByte(position.isWrongWay() ? (byte) 1 : (byte) 0);
                logger.writeDouble(position.getManeuverMaxInstDistance());
                logger.writeDouble(position.getManeuverDistanceRemaining());
                logger.writeDouble(position.getManeuverBaseSpeed());
                logger.writeDouble(position.getTripDistanceAfter());
                logger.writeInt((int)position.getTripTimeAfter());
                logger.writeByte((byte) position.getMatchType());
                logger.writeDouble(0);
                logger.writeByte((byte) provider);
                logger.writeByte((byte) status);
                logger.writeString(display, 10);
                logger.writeDouble(0);
                // milliseconds since the GPS epoch (1980-01-06), kept below 10^9
                logger.writeInt((int)((System.currentTimeMillis() - 315964800000L) % 1000000000));
                logger.writeInt((int)position.getTime()); 
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNavPos : " + ex.getMessage());
            }
        }
    }

    /**
     * Session handle only, 4 bytes under 0x0060. Start, route and recalc use 0x005e, 0x005f and
     * 0x0061 for the same handle.
     */
    public static void logNavSessionEnd(int handle) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0060, 4);
                logger.writeInt(handle);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNavSessionEnd : " + ex.getMessage());
            }
        }
    }

    /**
     * Handle and a manual byte, 5 bytes. The byte is recorded as passed.
     */
    public static void logNavSessionRecalc(int handle, byte manual) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0061, 4 + 1);
                logger.writeInt(handle);
                logger.writeByte(manual);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNavSessionRecalc : " + ex.getMessage());
            }
        }
    }

    /**
     * Handle plus the route id text in a ROUTE_ID_LEN-wide field, 68 bytes.
     */
    public static void logNavSessionRoute(int handle, String routeID) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x005f, 4 + ROUTE_ID_LEN);
                logger.writeInt(handle);
                logger.writeString(routeID, ROUTE_ID_LEN);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNavSessionRoute : " + ex.getMessage());
            }
        }
    }

    /**
     * Byte-array form. It converts the id with HashUtil.hexlify and writes the result into the
     * same ROUTE_ID_LEN field under the same id 0x005f, so both overloads share one layout. An
     * exception from the conversion is caught below, like a write failure.
     */
    public static void logNavSessionRoute(int handle, byte[] routeID) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x005f, 4 + ROUTE_ID_LEN);
                logger.writeInt(handle);
                logger.writeString(HashUtil.hexlify(routeID), ROUTE_ID_LEN);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNavSessionRoute : " + ex.getMessage());
            }
        }
    }

    /**
     * Handle only, 4 bytes under 0x005e, opening the session ids that the other session records
     * repeat.
     */
    public static void logNavSessionStart(int handle) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x005e, 4);
                logger.writeInt(handle);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNavSessionStart : " + ex.getMessage());
            }
        }
    }

    /**
     * Handle and state byte under 0x009d, 5 bytes. It has the recalc layout but its own id.
     */
    public static void logNavSessionState(int handle, byte state) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x009d, 4 + 1);
                logger.writeInt(handle);
                logger.writeByte(state);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNavSessionRecalc : " + ex.getMessage());
            }
        }
    }

    /**
     * Origin, a 50-wide destination text and the route options, 72 bytes. Route and vehicle type
     * are narrowed to bytes and the avoid-features value stays an int. logRouteQuery writes the
     * same three option fields in the same order.
     */
    public static void logNavStartUp(double lat, double lon, String where, RouteOptions mode) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x001a, 8 + 8 + 50 + 1 + 1 + 4);
                logger.writeDouble(lat);
                logger.writeDouble(lon);
                logger.writeString(where, 50);
                logger.writeByte((byte) mode.getRouteType());
                logger.writeByte((byte) mode.getVehicleType());
                logger.writeInt(mode.getAvoidFeatures());
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNavStartUp : " + ex.getMessage());
            }
        }
    }

    /**
     * Four doubles, top corner then bottom corner, 32 bytes under 0x006a.
     */
    public static void logNavStartupRegion(double topLat, double topLon, double bottomLat, double bottomLon) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x006a, 8 + 8 + 8 + 8);
                logger.writeDouble(topLat);
                logger.writeDouble(topLon);
                logger.writeDouble(bottomLat);
                logger.writeDouble(bottomLon);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNavStartUpRegion : " + ex.getMessage());
            }
        }
    }

    /**
     * Reads a NavigationStateImpl into a 224-byte record under 0x00be. The two street names and
     * the sign name default to "" when missing. Other getters, such as getCurrRoutePos, are used
     * unchecked, so a null there throws into the catch.
     */
    public static void logNavState(NavigationStateImpl state) {
        synchronized (QALogger.class) {
            try {
                String curStreet = state.getCurrentStreet();
                curStreet = curStreet == null ? "" : curStreet;
                String nextStreet = null;
                // getStreetInfo is checked before its destination street is read, because the
                // state may have no street info.
                if (state.getStreetInfo() != null) {
                    nextStreet = state.getStreetInfo().getDestinationStreet();
                }
                nextStreet = nextStreet == null ? "" : nextStreet;

                logRecordHeader((short) 0x00be, 50 + 50 + 1 + 8 + 8 + 8 + 8 + 8 + 8 + 4 + 8 + 8 + 4 + 8 + 8 + 8 + 8 + 1 + 1 + 1 + 16);
                logger.writeString(curStreet, 50);                                  // curStreet
                logger.writeString(nextStreet, 50);                                 // nextStreet
                // Both getStatusShort and getStatus are written, each narrowed to byte: the first
                // right after the street names, the second near the end.
                logger.writeByte((byte) state.getStatusShort());
                logger.writeString(state.getTurnCode(), 8);                         // turnCode
                logger.writeString(state.getStackImageId(), 8);
                // The third 8-wide string is always empty, so the three image-id slots total 24
                // bytes.
                logger.writeString("", 8);
                logger.writeDouble(state.getSegmentDistanceRaw());
                logger.writeDouble(state.getStackDistanceRaw());
                logger.writeDouble(state.getCurrRoutePos().getManeuverDistanceRemaining());
                logger.writeInt((int)state.getTurnRemainTime());
                // A literal 0 double fills the slot between the turn time and the trip distance.
                logger.writeDouble(0);
                logger.writeDouble(state.getTripRemainDistance());	//DistanceToDestDouble
                logger.writeInt((int)state.getTripRemainTime());
                logger.writeDouble(state.getHeading());
                logger.writeDouble(state.getSpeed());					
                logger.writeDouble(state.getAdjustedLatitude());			//Latitude
                logger.writeDouble(state.getAdjustedLongitude());			//Longitude
                logger.writeByte((byte) state.getFrameIndex());
                logger.writeByte((byte) state.getOverheadSignCount());              // nOverheadSigns
                logger.writeByte((byte) state.getStatus());                         // status
                // A null limits state leaves the sign name as "", so the 16-wide field is still
                // written.
                SpeedLimitsState limit = state.getSpeedLimitsState();
                String speedLimit = "";
                if(limit != null) {
                    speedLimit = limit.getSpeedLimitSignName();
                }
                logger.writeString(speedLimit, 16);                                      // signName;
                
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNavState : " + ex.getMessage());
            }
        }
    }

    /**
     * Update record under 0x00a6, 50 bytes: the clock int as in logNavPos, the update's own time
     * tag, position, speed, heading, two boolean bytes, and the current maneuver and segment ints.
     */
    public static void logNavUpdatePos(UpdatePositionImpl update) {
        synchronized (QALogger.class) {
            try {   
                logRecordHeader((short) 0x00a6, 4 + 4 + 8 + 8 + 8 + 8 + 1 + 1 + 4 + 4);
                // milliseconds since the GPS epoch (1980-01-06), kept below 10^9
                logger.writeInt((int)((System.currentTimeMillis() - 315964800000L) % 1000000000));
                logger.writeInt((int)update.getTimeTag());
                logger.writeDouble(update.getLat());
                logger.writeDouble(update.getLon());
                logger.writeDouble(update.getSpeed());
                logger.writeDouble(update.getHeading());
                logger.writeByte(update.isPredict() ? (byte)1 : (byte)0);
                logger.writeByte(update.isOnRoute() ? (byte)1 : (byte)0);		
                logger.writeInt(update.getCurMan());			// curMan
                logger.writeInt(update.getCurSeg());
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNavUpdatePos : " + ex.getMessage());
            }
        }
    }

    /**
     * Phase byte, a 50-wide function name and an 80-wide parameter text, 131 bytes under 0x0078.
     */
    public static void logNbiApiCall(byte functionCallStatus, String functionName, String parameters) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0078, 1 + 50 + 80);
                logger.writeByte(functionCallStatus);
                logger.writeString(functionName, 50);
                logger.writeString(parameters, 80);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNbiApiCall : " + ex.getMessage());
            }
        }
    }

    /**
     * A single event byte under 0x0079.
     */
    public static void logNbiLocationEvent(byte event) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0079, 1);
                logger.writeByte(event);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNbiLocationEvent : " + ex.getMessage());
            }
        }
    }

    /**
     * Coordinates, a vertical uncertainty written with writeShort as 2 bytes, and a source byte,
     * 19 bytes.
     */
    public static void logNbiLocationReply(double latitude, double longitude, short vertUncer, byte source) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x007b, 8 + 8 + 2 + 1);
                logger.writeDouble(latitude);
                logger.writeDouble(longitude);
                logger.writeShort(vertUncer);
                logger.writeByte(source);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNbiLocationReply : " + ex.getMessage());
            }
        }
    }

    /**
     * 31 bytes: four cell ints, the location type byte, a 6-wide WiFi text, then the system and
     * network ids.
     */
    public static void logNbiLocationRequest(int mcc, int mnc, int lac, int cid, byte location_type, String wifiMap, int systemID, int networkID) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x007a, 4 + 4 + 4 + 4 + 1 + 6 + 4 + 4);
                logger.writeInt(mcc);
                logger.writeInt(mnc);
                logger.writeInt(lac);
                logger.writeInt(cid);
                logger.writeByte(location_type);
                logger.writeString(wifiMap, 6);
                logger.writeInt(systemID);
                logger.writeInt(networkID);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNbiLocationRequest : " + ex.getMessage());
            }
        }
    }

    /**
     * 96 bytes: a recorded point with its 20-wide address and three doubles, then the new 20-wide
     * address and its coordinates.
     */
    public static void logNbiMovedWifi(double recordedLat, double recordedLon, String recordedMacAddr, double recordedX,
            double recordedY, double recordedZ, String newMacAddr, double newLat, double newLon) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00b5, 8 + 8 + 20 + 8 + 8 + 8 + 20 + 8 + 8);
                logger.writeDouble(recordedLat);
                logger.writeDouble(recordedLon);
                logger.writeString(recordedMacAddr, 20);
                logger.writeDouble(recordedX);
                logger.writeDouble(recordedY);
                logger.writeDouble(recordedZ);
                logger.writeString(newMacAddr, 20);
                logger.writeDouble(newLat);
                logger.writeDouble(newLon);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNbiMovedWifi : " + ex.getMessage());
            }
        }
    }

    /**
     * 91 bytes under 0x007c with raw double coordinates and an int accuracy. logWiFiProbesEvent
     * records similar probe data under 0x009c, but first encodes the position into ints and codes.
     */
    public static void logNbiWiFiProbesEvent(double latitude, double longitude, int accuracy, byte rfBand, String macAddress,
            String ssid, int channel, int rssi) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x007c, 8 + 8 + 4 + 1 + 32 + 30 + 4 + 4);
                logger.writeDouble(latitude);
                logger.writeDouble(longitude);
                logger.writeInt(accuracy);
                logger.writeByte(rfBand);
                logger.writeString(macAddress, 32);
                logger.writeString(ssid, 30);
                logger.writeInt(channel);
                logger.writeInt(rssi);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNbiWiFiProbesEvent : " + ex.getMessage());
            }
        }
    }

    /**
     * 276 bytes. Fields are not in parameter order: the type byte follows the status byte, and
     * size comes after both.
     */
    public static void logPOIImageStatus(String POIName, String POICategory, byte downloadStatus, int size, String url, byte type) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00a4, 40 + 30 + 1 + 1 + 4 + 200);
                logger.writeString(POIName, 40);
                logger.writeString(POICategory, 30);
                logger.writeByte(downloadStatus);
                logger.writeByte(type);
                logger.writeInt(size);
                logger.writeString(url, 200);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logEnhancedContentDownloadResult : " + ex.getMessage());
            }
        }
    }

    /**
     * Corridor centre, scale and bias, a 32-wide cache key and group id, the result count, then a
     * fixed table of server statistics, 452 bytes under 0x0069.
     */
    public static void logPOISearchAlongRoute(double centerLatitude, double centerLongitude, double corridorScale, double corridorBias, String cacheKey, String groupID, int resultCount, Vector serverStatistics) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0069, 8 + 8 + 8 + 8 + 32 + 32 + 4 + 11 * 32);
                logger.writeDouble(centerLatitude);
                logger.writeDouble(centerLongitude);
                logger.writeDouble(corridorScale);
                logger.writeDouble(corridorBias);
                logger.writeString(cacheKey, 32);
                logger.writeString(groupID, 32);
                logger.writeInt(resultCount);
                // Exactly 32 slots of 11 columns are written. With 5 statistics, 5 are written and
                // 27 empty strings pad the rest; entries past 32 are dropped. Each element is cast
                // to String, so a non-String element throws ClassCastException into the catch.
                final int MAX_STATS = 32;
                for (int i = 0; i < MAX_STATS; i++) {
                    if (i < serverStatistics.size()) {
                        logger.writeString((String)serverStatistics.elementAt(i), 11);
                    } else {
                        logger.writeString("", 11);
                    }
                }
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logPOISearchAlongRoute > " + ex.getMessage());
            }
        }
    }

    /**
     * Writes a Place as a record under 0x001c: search label, name, area, address fields,
     * coordinates, four phone slots and four category slots, each block followed by its count. A
     * null place writes nothing, since the check comes before the header. A null location throws
     * into the catch.
     */
    public static void logPlace(String searchBy, Place place) {
        synchronized (QALogger.class) {
            if(place != null) {
                try {
                    // 893 = 16 + 101 + 101 + 21 + 255 + 11 + 4 + 5 + 16 + 1 + 112 + 1 + 248 + 1.
                    // Each phone slot is 28 bytes and each category slot 62.
                    logRecordHeader((short) 0x001c, 16 + 101 + 101 + 21 + 51 * 5 + 11 + 4 + 5
                                    + 8 * 2 + 1 + (1 + 7 + 7 + 13) * 4 + 1 + (11 + 51) * 4 + 1);
                    logger.writeString(searchBy, 16);
                    logger.writeString(place.getName(), 101);
                    logger.writeString(place.getLocation().getAreaName(), 101);
    
                    // Location
                    logger.writeString(place.getLocation().getAddress(), 21);
                    logger.writeString(place.getLocation().getStreet(), 51);
                    logger.writeString(place.getLocation().getCrossStreet(), 51);
                    logger.writeString(place.getLocation().getCity(), 51);
                    logger.writeString(place.getLocation().getCounty(), 51);
                    logger.writeString(place.getLocation().getState(), 51);
                    logger.writeString(place.getLocation().getPostalCode(), 11);
                    logger.writeString(place.getLocation().getCountry(), 4);
                    logger.writeString(place.getLocation().getAirport(), 5);
                    logger.writeDouble(place.getLocation().getLatitude());
                    logger.writeDouble(place.getLocation().getLongitude());
        
                    // phone numbers
                    logger.writeByte((byte) 0);
                    for (int i = 0; i < 4; i++) {
                        logger.writeByte((byte) 0);
                        logger.writeString("", 7);
                        logger.writeString("", 7);
                        if(i < place.getPhoneNumberCount()) {
                            logger.writeString(place.getPhoneNumber(i).toString(), 13);
                        } else {
                            logger.writeString("", 13);
                        }
                    }
                    // The count is written after the slots and is the true count narrowed to byte,
                    // not capped: with 6 numbers only 4 slots hold data, but 6 is recorded.
                    logger.writeByte((byte) place.getPhoneNumberCount());   // phoneNumber.size()
        
                    // categories
                    for (int i = 0; i < 4; i++) {
                        if(i < place.getCategoriesCount()) {
                            logger.writeString(place.getCategory(i).getCode(), 11);
                            logger.writeString(place.getCategory(i).getName(), 51);
                        } else {
                            logger.writeString("", 11);
                            logger.writeString("", 51);
                        }
                    }
                    // The same rule holds for categories: up to four code and name pairs fill
                    // slots, and the full count follows.
                    logger.writeByte((byte) place.getCategoriesCount());    // category.size()
                    onEndRecord();
                } catch (Exception ex) {
                    logToDebug("logPlace : " + ex.getMessage());
                }    
            }
        }
    }

    /**
     * Short form: one point, 16 bytes under 0x0043. The twelve-double overload writes under
     * 0x0041.
     */
    public static void logPrefetchArea(double latitude, double longitude) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0043, 16);
                logger.writeDouble(latitude);
                logger.writeDouble(longitude);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logPrefetchArea_2 : " + ex.getMessage());
            }
        }
    }

    /**
     * Twelve doubles in parameter order, 96 bytes. A static window comes first, then windows at
     * the course and at the opposite course, each written as a point and a pair of ranges.
     */
    public static void logPrefetchArea(double static_lat,
                double static_long,
                double static_lat_range,
                double static_long_range,
                double dynamic_lat_at_course,
                double dynamic_long_at_course,
                double dynamic_lat_range_at_course,
                double dynamic_long_range_at_course,
                double dynamic_lat_at_opposite_course,
                double dynamic_long_at_opposite_course,
                double dynamic_lat_range_at_opposite_course,
                double dynamic_long_range_at_opposite_course) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0041, 12 * 8);
                logger.writeDouble(static_lat);
                logger.writeDouble(static_long);
                logger.writeDouble(static_lat_range);
                logger.writeDouble(static_long_range);
                logger.writeDouble(dynamic_lat_at_course);
                logger.writeDouble(dynamic_long_at_course);
                logger.writeDouble(dynamic_lat_range_at_course);
                logger.writeDouble(dynamic_long_range_at_course);
                logger.writeDouble(dynamic_lat_at_opposite_course);
                logger.writeDouble(dynamic_long_at_opposite_course);
                logger.writeDouble(dynamic_lat_range_at_opposite_course);
                logger.writeDouble(dynamic_long_range_at_opposite_course);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logPrefetchArea_1 : " + ex.getMessage());
            }
        }
    }

    /**
     * Centre, ranges and both courses as six doubles, 48 bytes under 0x00b2.
     */
    public static void logPrefetchWindow(double centerLat, double centerLon, double latRange, double lonRange,
            double course, double oppositeCourse) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00b2, 6 * 8);
                logger.writeDouble(centerLat);
                logger.writeDouble(centerLon);
                logger.writeDouble(latRange);
                logger.writeDouble(lonRange);
                logger.writeDouble(course);
                logger.writeDouble(oppositeCourse);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logPrefetchWindow : " + ex.getMessage());
            }
        }
    }

    /**
     * Centre and north and south bounds, 32 bytes under 0x0052.
     */
    public static void logRasterTileCenterChange(double latitude, double longitude, double northBounds, double southBounds) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0052, 4 * 8);
                logger.writeDouble(latitude);
                logger.writeDouble(longitude);
                logger.writeDouble(northBounds);
                logger.writeDouble(southBounds);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRasterTileCenterChange > " + ex.getMessage());
            }
        }
    }

    /**
     * Centre, zoom, a 50-wide template name and the display type byte, 71 bytes.
     */
    public static void logRasterTileEvent(double centerLatitude, double centerLongitude, int zoomLevel, String templateName, byte displayType) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0057, 2 * 8 + 4 + 50 + 1);
                logger.writeDouble(centerLatitude);
                logger.writeDouble(centerLongitude);
                logger.writeInt(zoomLevel);
                logger.writeString(templateName, 50);
                logger.writeByte(displayType);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRasterTileEvent > " + ex.getMessage());
            }
        }
    }

    /**
     * The tileTypeCode byte, the x, y, z coordinates, the percentage and a mask byte, 18 bytes
     * under 0x0063.
     */
    public static void logRasterTilePercentage(MapTile mapTile, int percentage, byte peculiarityMask) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0063, 1 + 4 * 4 + 1);
                logger.writeByte(tileTypeCode(mapTile));
                logger.writeInt(mapTile.getX());
                logger.writeInt(mapTile.getY());
                logger.writeInt(mapTile.getZ());
                logger.writeInt(percentage);
                logger.writeByte(peculiarityMask);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRasterTileScreenPercentage > " + ex.getMessage());
            }
        }
    }

    public static void logRasterTilePerformanceEvent(int availableMemory, double uHours) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x006b, 1 * 4 + 1 * 8);
                logger.writeInt(availableMemory);
                logger.writeDouble(uHours);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRasterTilePerformanceEvent > " + ex.getMessage());
            }
        }
    }

    /**
     * Reply record under 0x0055: code, x, y, z, resolution, size, received length and an error
     * byte, 26 bytes.
     */
    public static void logRasterTileReply(MapTile mapTile, int length, byte errorType) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0055, 6 * 4 + 2);
                logger.writeByte(tileTypeCode(mapTile));
                logger.writeInt(mapTile.getX());
                logger.writeInt(mapTile.getY());
                logger.writeInt(mapTile.getZ());
                // getResolution returns a String that is parsed to int here. A non-numeric value
                // throws NumberFormatException, which the catch handles.
                logger.writeInt(Integer.parseInt(mapTile.getResolution()));
                logger.writeInt(mapTile.getSize());
                logger.writeInt(length);
                logger.writeByte(errorType);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logReceiveRasterTile > " + ex.getMessage());
            }
        }
    }

    /**
     * Request record under 0x0054: code, x, y, z, resolution, size and a 200-wide field string,
     * 221 bytes.
     */
    public static void logRasterTileRequest(MapTile mapTile, String fieldString) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0054, 1 + 5 * 4 + 200);
                logger.writeByte(tileTypeCode(mapTile));
                logger.writeInt(mapTile.getX());
                logger.writeInt(mapTile.getY());
                logger.writeInt(mapTile.getZ());
                logger.writeInt(Integer.parseInt(mapTile.getResolution()));
                logger.writeInt(mapTile.getSize());
                logger.writeString(fieldString, 200);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRequestRasterTile > " + ex.getMessage());
            }
        }
    }

    /**
     * Three screen counts, 12 bytes under 0x0062.
     */
    public static void logRasterTileScreenPercentage(int visible, int valid, int requestedOnce) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0062, 3 * 4);
                logger.writeInt(visible);
                logger.writeInt(valid);
                logger.writeInt(requestedOnce);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRasterTileScreenPercentage > " + ex.getMessage());
            }
        }
    }

    /**
     * Old and new zoom, 8 bytes under 0x0053.
     */
    public static void logRasterTileZoomChange(int oldZoom, int currentZoom) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0053, 4 * 2);
                logger.writeInt(oldZoom);
                logger.writeInt(currentZoom);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRasterTileZoomChange > " + ex.getMessage());
            }
        }
    }

    /**
     * 64 bytes: name 20, version 10, coordinate format 20, LOD text 10 and the zoom level count.
     */
    public static void logRealisticSignInfo(String contentName, String versionId, String center_coord_format,
                                            String lods, int lods_zoom_levels) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0097, 20 + 10 + 20 + 10 + 4);
                logger.writeString(contentName, 20);
                logger.writeString(versionId, 10);
                logger.writeString(center_coord_format, 20);
                logger.writeString(lods, 10);
                logger.writeInt(lods_zoom_levels);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRealisticSignInfo : " + ex.getMessage());
            }
        }
    }

    /**
     * 37 bytes under 0x0098. Unlike logEnhancedContentState, it has no content type byte.
     */
    public static void logRealisticSignState(String contentName, byte state, double latitude, double longitude) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0098, 20 + 1 + 8 + 8);
                logger.writeString(contentName, 20);
                logger.writeByte(state);
                logger.writeDouble(latitude);
                logger.writeDouble(longitude);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRealisticSignState : " + ex.getMessage());
            }
        }
    }

    /**
     * 16 bytes: a leading literal 0 int, then x, y and z.
     */
    public static void logReceiveTile(int x, int y, int z) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0030, 16);
                logger.writeInt(0);
                logger.writeInt(x);
                logger.writeInt(y);
                logger.writeInt(z);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRecieveTile : " + ex.getMessage());
            }
        }
    }

    /**
     * The provider argument is used as the record id itself, so the caller chooses which id this
     * 12-byte x, y, z record is filed under.
     */
    public static void logRequestTile(short provider, int x, int y, int z) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader(provider, 12);
                logger.writeInt(x);
                logger.writeInt(y);
                logger.writeInt(z);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRequestTile : " + ex.getMessage());
            }
        }
    }

    /**
     * The header length 1 + 4 * 4 comes to 17, which equals the type byte plus two 8-byte doubles.
     */
    public static void logRevGeocodeRequest(byte type, double lat, double lon) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0073, 1 + 4 * 4);
                logger.writeByte(type);
                logger.writeDouble(lat);
                logger.writeDouble(lon);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRevGeocodeRequest > " + ex.getMessage());
            }
        }
    }

    /**
     * 39 bytes: a validity byte, start and end coordinates, then the route options in the same
     * three fields that logNavStartUp writes.
     */
    public static void logRouteQuery(byte valid, double startLat, double startLon,
            double endLat, double endLon, RouteOptions options) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x005c, 1 + 4 * 8 + 1 + 1 + 4);
                logger.writeByte(valid);
                logger.writeDouble(startLat);
                logger.writeDouble(startLon);
                logger.writeDouble(endLat);
                logger.writeDouble(endLon);
                logger.writeByte((byte) options.getRouteType());
                logger.writeByte((byte) options.getVehicleType());
                logger.writeInt(options.getAvoidFeatures());
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRouteQuery : " + ex.getMessage());
            }
        }
    }

    /**
     * 97 bytes: two coordinate pairs, the route text in a ROUTE_ID_LEN field and a status byte.
     */
    public static void logRouteReply(double lat1, double lon1, double lat2, double lon2, String route, byte status) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x005d, 8 * 4 + ROUTE_ID_LEN + 1);
                logger.writeDouble(lat1);
                logger.writeDouble(lon1);
                logger.writeDouble(lat2);
                logger.writeDouble(lon2);
                logger.writeString(route, ROUTE_ID_LEN);
                logger.writeByte(status);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logRouteReply : " + ex.getMessage());
            }
        }
    }

    /**
     * Operation byte, type byte, then a count, 6 bytes under 0x00ab.
     */
    public static void logSearchCacheOperation(byte searchCacheOperationEnum, byte searchCacheTypeEnum, int count) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00ab, 2 + 4);
                logger.writeByte(searchCacheOperationEnum);
                logger.writeByte(searchCacheTypeEnum);
                logger.writeInt(count);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logSearchCacheStatus : " + ex.getMessage());
            }
        }
    }

    public static void logSegMatch(NavSettings navSettings, boolean onRoute) {
        synchronized (QALogger.class) {
            try {
                // The total is 1 + 4 + 8 + 8 + 40 + 1 + 1 = 63 bytes. The two ints sit between the
                // travel speed and the five remaining doubles.
                logRecordHeader((short) 0x0018, 1 + 4 + 8 + 2 * 4 + 5 * 8 + 1 + 1);
                logger.writeByte(onRoute ? (byte) 1 : (byte) 0);
                // The timestamp is narrowed to int and the type code at the end to byte. The
                // on-route flag opens the record and the settings flag comes just before the type
                // code.
                logger.writeInt((int)navSettings.getTimestamp());
                logger.writeDouble(navSettings.getTravelSpeed());
                logger.writeInt(navSettings.getCount());
                logger.writeInt(navSettings.getIndex());
                logger.writeDouble(navSettings.getRemainingDistance());
                logger.writeDouble(navSettings.getDistance());
                logger.writeDouble(navSettings.getHeading());
                logger.writeDouble(navSettings.getProjLat());
                logger.writeDouble(navSettings.getProjLon());
                logger.writeByte(navSettings.isFlag() ? (byte) 1 : (byte) 0);
                logger.writeByte((byte) navSettings.getTypeCode());
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logSegMatch : " + ex.getMessage());
            }
        }
    }
    /**
     * Boolean flags become 1 or 0 bytes; with the status and zone bytes, the speed double and the
     * distance int, the record is 19 bytes under 0x00bd.
     */
    public static void logSpeedLimitInfo(boolean hasSignsData, boolean hasSpeedLimitData,boolean speedLimitStatusValid, byte speedLimitStatus, double speedInMeters, boolean inSchoolZone, byte zoneType, boolean speeding,int distance){
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00bd, 1 + 1 + 1 + 1 + 8 + 1 + 1 + 1 + 4);
                logger.writeByte(hasSignsData?(byte)1:(byte)0);
                logger.writeByte(hasSpeedLimitData?(byte)1:(byte)0);
                logger.writeByte(speedLimitStatusValid?(byte)1:(byte)0);
                logger.writeByte(speedLimitStatus);
                logger.writeDouble(speedInMeters);
                logger.writeByte(inSchoolZone?(byte)1:(byte)0);
                logger.writeByte(zoneType);
                logger.writeByte(speeding ? (byte) 1 : (byte) 0);
                logger.writeInt(distance);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logSpeedLimitInfo : " + ex.getMessage());
            }
        }
    }
    
    /**
     * 54 bytes under 0x00bc: zone byte, 16-wide sign name, the two speeds, the countdown int, two
     * distances and the sound byte.
     */
    public static void logSpeedLimitState(byte zoneType, String signName, double speedLimitInMeters, double currentSpeedInMeters,
                                         int countDown, double distanceRemaining, double distanceToSign, byte soundType){
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00bc, 1 + 16 + 8 + 8 + 4 + 8 + 8 + 1);
                logger.writeByte(zoneType);
                logger.writeString(signName, 16);
                logger.writeDouble(speedLimitInMeters);
                logger.writeDouble(currentSpeedInMeters);
                logger.writeInt(countDown);
                logger.writeDouble(distanceRemaining);
                logger.writeDouble(distanceToSign);
                logger.writeByte(soundType);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logSpeedLimitState : " + ex.getMessage());
            }
        }
    }

    /**
     * Tile x, y, z, a 10-wide MIME type and a status int, 26 bytes under 0x00b4. The success
     * record, 0x00b3, has size and elapsed time in place of the status.
     */
    public static void logTileDownloadFailure(int x, int y, int z, String mimeType, int phStatus) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00b4, 3 * 4 + 10 + 4);
                logger.writeInt(x);
                logger.writeInt(y);
                logger.writeInt(z);
                logger.writeString(mimeType, 10);
                logger.writeInt(phStatus);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logTileDownloadFailure : " + ex.getMessage());
            }
        }
    }

    /**
     * 34 bytes: coordinates, MIME type, a size int and an elapsed-time double.
     */
    public static void logTileDownloadSuccess(int x, int y, int z, String mimeType, int tileSize, double elapsedTime) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00b3, 3 * 4 + 10 + 4 + 8);
                logger.writeInt(x);
                logger.writeInt(y);
                logger.writeInt(z);
                logger.writeString(mimeType, 10);
                logger.writeInt(tileSize);
                logger.writeDouble(elapsedTime);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logTileDownloadSuccess : " + ex.getMessage());
            }
        }
    }

    /**
     * One coordinate pair, 16 bytes under 0x00a9.
     */
    public static void logTrigerBackward(double lat, double lon) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00a9, 8 + 8);
                logger.writeDouble(lat);
                logger.writeDouble(lon);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logTrigerBackward : " + ex.getMessage());
            }
        }
    }

    /**
     * 524 bytes under 0x008c, with the second int fixed to TRAFFIC_EVENT_INCIDENT. Fields an
     * incident lacks (event time, length, speed) are written as -1. A null road name becomes "NO
     * ROAD NAME"; the description is written as returned.
     */
    public static void logTrafficEvent(int trafficEventType, TrafficIncidentPlace incidentPlace) {
        synchronized(QALogger.class) {
            try {
                logRecordHeader((short) 0x008c, 3 * 4 + 51 + 4 + 2 * 8 + 4 + 2 * 8 + 4 + 2 * 8 + 401); 
                logger.writeInt(trafficEventType);                  // Traffic Event Type;    4
                logger.writeInt(TRAFFIC_EVENT_INCIDENT);                        // Event Type             4
                logger.writeInt(incidentPlace.getSeverity());       // Severity               4
                logger.writeString(incidentPlace.getRoad()==null?"NO ROAD NAME":incidentPlace.getRoad(), 51);   // Road Name;      51
                logger.writeInt(incidentPlace.getManNumber());      //Man Number              4
                logger.writeDouble(incidentPlace.getDistanceFromStartOfTrip());        // Distance from start of trip        8
                logger.writeDouble(-1);                             // Event Time              8
                logger.writeInt((int)incidentPlace.getDatabaseEntryTime());      // Database Entry Time              4
                logger.writeDouble(-1);                             // Length                  8
                logger.writeDouble(-1);                             // Speed                   8
                logger.writeInt(incidentPlace.getIncidentType());    //incident type ID        4
                logger.writeDouble(incidentPlace.getLocation().getLatitude());   //latitude           8
                logger.writeDouble(incidentPlace.getLocation().getLongitude());   //longitude         8
                logger.writeString(incidentPlace.getDescription(), 401);    // Description        401
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logTrafficEvent-Incident > " + ex.getMessage());
            }
        }
    }
    
    /**
     * Same id and 524-byte layout, with TRAFFIC_EVENT_CONGESTION as the second int. Congestion
     * status fills the severity slot. The incident-only fields take fixed values: -1 for incident
     * type, -999 for both coordinates and an empty description.
     */
    public static void logTrafficEvent(int trafficEventType, TrafficRegionData congestionStatus, String roadName) {
        synchronized(QALogger.class) {
            try {
                logRecordHeader((short) 0x008c, 3 * 4 + 51 + 4 + 2 * 8 + 4 + 2 * 8 + 4 + 2 * 8 + 401); 
                logger.writeInt(trafficEventType);                  // Traffic Event Type;    4
                logger.writeInt(TRAFFIC_EVENT_CONGESTION);                       // Event Type             4
                logger.writeInt(congestionStatus.getCongestionStatus());       // Severity               4
                logger.writeString(roadName==null?"NO ROAD NAME":roadName, 51);   // Road Name;      51
                logger.writeInt(congestionStatus.getManeuverNumber());      //Man Number              4
                logger.writeDouble(congestionStatus.getTripOffset());        // Distance from start of trip        8
                logger.writeDouble(-1);                             // Event Time              8
                logger.writeInt((int) congestionStatus.getTimestamp());      //Database Entry Time              4
                logger.writeDouble(congestionStatus.getLength());                             // Length                  8
                logger.writeDouble(congestionStatus.getSpeed());                             // Speed                   8
                logger.writeInt(-1);    //incident type ID        4
                logger.writeDouble(-999);   //latitude           8
                logger.writeDouble(-999);   //longitude         8
                logger.writeString("", 401);    // Description        401
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logTrafficEvent-Congestion > " + ex.getMessage());
            }
        }
    }

    /**
     * 1369 bytes under 0x0033. The first 893 bytes follow logPlace's layout, with "old incidents"
     * or "new incidents" in the 16-wide slot where logPlace puts searchBy. Then come five incident
     * ints, the road name (defaulting to "NO ROAD NAME"), a 401-wide description and the oiid.
     */
    public static void logTrafficIncident(TrafficIncidentPlace incidentPlace) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0033, 1369);
                logger.writeString(incidentPlace.isOld()?"old incidents":"new incidents", 16);
                logger.writeString(incidentPlace.getName(), 101);
                //log Place.
                logger.writeString(incidentPlace.getLocation().getAreaName(), 101);
        
                logger.writeString(incidentPlace.getLocation().getAddress(), 21);
                logger.writeString(incidentPlace.getLocation().getStreet(), 51);
                logger.writeString(incidentPlace.getLocation().getCrossStreet(), 51);
                logger.writeString(incidentPlace.getLocation().getCity(), 51);
                logger.writeString(incidentPlace.getLocation().getCounty(), 51);
                logger.writeString(incidentPlace.getLocation().getState(), 51);
                logger.writeString(incidentPlace.getLocation().getPostalCode(), 11);
                logger.writeString(incidentPlace.getLocation().getCountry(), 4);
                logger.writeString(incidentPlace.getLocation().getAirport(), 5);
                logger.writeDouble(incidentPlace.getLocation().getLatitude());
                logger.writeDouble(incidentPlace.getLocation().getLongitude());

                logger.writeByte((byte) 0);
                for (int i = 0; i < 4; i++) {
                    logger.writeByte((byte) 0);
                    logger.writeString("", 7);
                    logger.writeString("", 7);
                    if(i < incidentPlace.getPhoneNumberCount()) {
                        logger.writeString(incidentPlace.getPhoneNumber(i).toString(), 13);
                    } else {
                        logger.writeString("", 13);
                    }
                }
                // As in logPlace, the count is the full count narrowed to byte, not capped at the
                // four slots.
                logger.writeByte((byte) incidentPlace.getPhoneNumberCount());   // phoneNumber.size()
                for (int i = 0; i < 4; i++) {
                    if(i < incidentPlace.getCategoriesCount()) {
                        logger.writeString(incidentPlace.getCategory(i).getCode(), 11);
                        logger.writeString(incidentPlace.getCategory(i).getName(), 51);
                    } else {
                        logger.writeString("", 11);
                        logger.writeString("", 51);
                    }
                }
                logger.writeByte((byte) incidentPlace.getCategoriesCount());    // category.size()
                // The three time values are narrowed from their getter types to int, after the
                // incident type and severity.
                logger.writeInt(incidentPlace.getIncidentType()); 
                logger.writeInt(incidentPlace.getSeverity()); 
                logger.writeInt((int)incidentPlace.getDatabaseEntryTime()); 
                logger.writeInt((int)incidentPlace.getEntryTime());
                logger.writeInt((int)incidentPlace.getEndTime());
                logger.writeString(incidentPlace.getRoad()==null?"NO ROAD NAME":incidentPlace.getRoad(), 51);
                logger.writeString(incidentPlace.getDescription(), 401);
                logger.writeInt(incidentPlace.getOiid());
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logTrafficIncident > " + ex.getMessage());
            }
        }
    }
    
    /**
     * Writes 846 bytes under 0x00bb about traffic at the trip's current point. The record holds
     * list types, the region text, delay and remaining distance, road names, the current fix and
     * maneuver data, then a 568-byte tail chosen by list type. Only the lookups and the two road
     * infos are null-checked; the trip, route info, navigation state, current maneuver and fix are
     * used directly.
     */
    public static void logTrafficInfo(ITrip trip, int currentListType, int receivedListType) {
        synchronized(QALogger.class) {
            try {
                logRecordHeader((short) 0x00bb, 846);
                // Distance travelled so far is the total route distance minus what remains; 10000
                // total with 2500 remaining gives 7500. This offset keys every region and incident
                // lookup below.
                double trafficRegionPos =  trip.getRouteInfo().getTotalDistance() - trip.getNavigationState().getTripRemainDistance();
                
                logger.writeInt(currentListType);
                logger.writeInt(receivedListType);

                
                // getTrafficRegion is called again for each field rather than held in a variable;
                // every call passes the same offset.
                if(trip.getTrafficInfo().getTrafficRegion(trafficRegionPos)!=null) {
                    logger.writeString(((TrafficRegionData)trip.getTrafficInfo().getTrafficRegion(trafficRegionPos)).getLocation(), 51);
                } else {
                    logger.writeString("", 51);
                }
                logger.writeDouble(trip.getRouteInfo().getTotalTripDelaySeconds(0)); // traffic delay: TripInfo
                logger.writeDouble(trip.getNavigationState().getTripRemainDistance());
                
                if(trip.getNavigationState().getCurrentManeuver().getCurrentRoadInfo() != null && trip.getNavigationState().getCurrentManeuver().getCurrentRoadInfo().getPrimary()!=null) {
                    logger.writeString(trip.getNavigationState().getCurrentManeuver().getCurrentRoadInfo().getPrimary() , 51);
                } else {
                    logger.writeString("", 51);
                }
                
                if(trip.getNavigationState().getCurrentManeuver().getTurnRoadInfo() != null && trip.getNavigationState().getCurrentManeuver().getTurnRoadInfo().getPrimary()!=null) {
                    logger.writeString(trip.getNavigationState().getCurrentManeuver().getTurnRoadInfo().getPrimary() , 51);
                } else {
                    logger.writeString("", 51);
                }
                
                logger.writeDouble(trip.getNavigationState().getCurrentFix().getHeading());
                // Speed is written as text with an "m/s" suffix in a 64-wide field, so 13.5
                // becomes "13.5m/s".
                logger.writeString(trip.getNavigationState().getCurrentFix().getSpeed() + "m/s" , 64);
                logger.writeDouble(trip.getNavigationState().getCurrentFix().getTime()); // timestamp: NavState.TimeOfFix
                logger.writeInt(trip.getNavigationState().getCurrManeuverNumber());
                logger.writeDouble(trip.getNavigationState().getCurrentManeuver().getTotalDelay());
                // The traffic color text is given a width of 1.
                logger.writeString(trip.getNavigationState().getCurrentManeuver().getTrafficColor() , 1);
                logger.writeDouble(trip.getNavigationState().getTurnRemainDistance());
                
                
                    // The tail depends on both data and list type. Types 0 or 1 with a region
                    // write congestion data, and types 2 or 3 with an incident write incident
                    // data. Anything else, including type 0 with no region, writes defaults. Each
                    // branch writes 568 bytes, so the record keeps 846 whichever runs.
                    if(trip.getTrafficInfo().getTrafficRegion(trafficRegionPos)!=null && (currentListType == 0 || currentListType == 1)) {
                        logger.writeInt(trip.getTrafficInfo().getTrafficRegion(trafficRegionPos).getCongestionStatus());
                        // The road name comes from the route maneuver the region points to, not
                        // from the current maneuver.
                        logger.writeString(trip.getRouteInfo().getManeuver(trip.getTrafficInfo().getTrafficRegion(trafficRegionPos).getManeuverNumber()).getCurrentRoadInfo().getPrimary(), 51);
                        logger.writeInt(trip.getTrafficInfo().getTrafficRegion(trafficRegionPos).getManeuverNumber());
                        logger.writeDouble(((TrafficRegionData)trip.getTrafficInfo().getTrafficRegion(trafficRegionPos)).getTripOffset());
                        logger.writeDouble(((TrafficRegionData)trip.getTrafficInfo().getTrafficRegion(trafficRegionPos)).getTimestamp());
                        logger.writeDouble(trip.getTrafficInfo().getTrafficRegion(trafficRegionPos).getLength());
                        logger.writeString(trip.getTrafficInfo().getTrafficRegion(trafficRegionPos).getSpeed() + "m/s", 64);
                        logger.writeInt(-1);    //incident type ID        4
                        logger.writeDouble(-999);   //latitude           8
                        logger.writeDouble(-999);   //longitude         8
                        logger.writeString("", 401);    // Description        401
                    } else if(trip.getTrafficInfo().getTrafficIncident(trafficRegionPos)!=null && (currentListType == 2 || currentListType == 3)) {
                        // Incident values fill the same slots: distance from start where
                        // congestion has the trip offset, and database entry time in place of the
                        // timestamp. Length is -1 and the speed text is empty.
                        logger.writeInt(trip.getTrafficInfo().getTrafficIncident(trafficRegionPos).getSeverity()); // severity level
                        logger.writeString(trip.getTrafficInfo().getTrafficIncident(trafficRegionPos).getRoad(), 51);
                        logger.writeInt(trip.getTrafficInfo().getTrafficIncident(trafficRegionPos).getManNumber());
                        logger.writeDouble(trip.getTrafficInfo().getTrafficIncident(trafficRegionPos).getDistanceFromStartOfTrip());
                        logger.writeDouble(trip.getTrafficInfo().getTrafficIncident(trafficRegionPos).getDatabaseEntryTime());
                        logger.writeDouble(-1);
                        logger.writeString("", 64);
                        logger.writeInt(trip.getTrafficInfo().getTrafficIncident(trafficRegionPos).getIncidentType());
                        logger.writeDouble(trip.getTrafficInfo().getTrafficIncident(trafficRegionPos).getLocation().getLatitude());
                        logger.writeDouble(trip.getTrafficInfo().getTrafficIncident(trafficRegionPos).getLocation().getLongitude());
                        logger.writeString(trip.getTrafficInfo().getTrafficIncident(trafficRegionPos).getDescription(), 401);
                    } else {
                        // Default tail: -1 for the status, zeros for the numbers, -999 for the
                        // coordinates and empty texts.
                        logger.writeInt(-1);
                        logger.writeString("", 51);
                        logger.writeInt(0);
                        logger.writeDouble(0);
                        logger.writeDouble(0);
                        logger.writeDouble(0);
                        logger.writeString("", 64);
                        logger.writeInt(0);
                        logger.writeDouble(-999);
                        logger.writeDouble(-999);
                        logger.writeString("", 401);
                    }

                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logTrafficInfo: " + ex.getMessage());
            }
        }
    }

    /**
     * Error byte and two ints, 9 bytes under 0x00b1.
     */
    public static void logUmCfgInitErr(byte errorType, int recommendation, int size) {
        synchronized(QALogger.class) {
            try {
                logRecordHeader((short) 0x00b1, 9);
                logger.writeByte(errorType);
                logger.writeInt(recommendation);
                logger.writeInt(size);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logSearchCacheStatus : " + ex.getMessage());
            }
        }
    }

    /**
     * 162 bytes: content type 10, MIME type and provider name 60 each, then eight ints.
     */
    public static void logUmMetadataSourceTempalte(String contentType, String mimeType, String providerName, int contentFormatId, int sourcePriority, int pixelSize, int maxTileSizeX, int maxTileSizeY, int maxRowSize, int maxColumnSize, int maxZoomLevel) {
        synchronized(QALogger.class) {
            try {
                logRecordHeader((short) 0x00ac, 10 + 60 + 60 + 8 * 4);
                logger.writeString(contentType, 10);
                logger.writeString(mimeType, 60);
                logger.writeString(providerName, 60);
                logger.writeInt(contentFormatId);
                logger.writeInt(sourcePriority);
                logger.writeInt(pixelSize);
                logger.writeInt(maxTileSizeX);
                logger.writeInt(maxTileSizeY);
                logger.writeInt(maxRowSize);
                logger.writeInt(maxColumnSize);
                logger.writeInt(maxZoomLevel);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logUmMetadataSourceTempalte : " + ex.getMessage());
            }
        }
    }

    /**
     * 24 bytes: an 8-wide MIME type, the format id, then x, y and zoom.
     */
    public static void logUnifiedMetadataSourceRequest(String mimeType, int contentFormatID, int xLocation, int yLocation, int zoomLevel) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x00ad, 8 + 4 * 4);
                logger.writeString(mimeType, 8);
                logger.writeInt(contentFormatID);
                logger.writeInt(xLocation);
                logger.writeInt(yLocation);
                logger.writeInt(zoomLevel);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logMetadataSourceRequest : " + ex.getMessage());
            }
        }
    }
    
    /**
     * eventID is passed straight to logRecordHeader as the record id, so one layout of seven ints
     * (28 bytes) serves whatever ids callers supply.
     */
    public static void logVectorTilesState(short eventID, int resourceMapSize, int cachedTileCount, int failedRequestsCount, int totalMemory, int mapLoadBatteryConsump, int vectorMemory, int freeMemory) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader(eventID, 7 * 4);
                logger.writeInt(resourceMapSize);
                logger.writeInt(cachedTileCount);
                logger.writeInt(failedRequestsCount);
                logger.writeInt(totalMemory);
                logger.writeInt(mapLoadBatteryConsump);
                logger.writeInt(vectorMemory);
                logger.writeInt(freeMemory);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logVectorTileState : " + ex.getMessage());
            }
        }
    }
    /**
     * Filed under 0x0071 rather than the 0x0070 of the CDMA and GSM records, and led by 0x03. It
     * holds signal strength and a 32-wide MAC text, 37 bytes.
     */
    public static void logWIFICellIDRequest(WIFINetwork aWIFINetwork) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0071, 1 + 4 + 32);
                logger.writeByte((byte) 0x03);
                logger.writeInt(aWIFINetwork.getSignalStrength());
                logger.writeString(aWIFINetwork.getMACAddress(), 32);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logGSMCellIDRequest > " + ex.getMessage());
            }
        }
    }

    /**
     * Source and result bytes and the URI in only 3 columns, 5 bytes under 0x0091.
     */
    public static void logWantedContent(byte source, byte result, String uri) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x0091, 1 + 1 + 3);
                
                logger.writeByte(source);
                logger.writeByte(result);
                logger.writeString(uri, 3);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logWantedContent : " + ex.getMessage());
            }
        }
    }

    /**
     * Priority narrowed to byte, then four int thresholds, 17 bytes under 0x008f.
     * logAnalyticsConfiguration also calls this after writing its own record.
     */
    public static void logWiFiProbeAnalyticsConfiguration(AnalyticsInformation analyticInfo) {
        synchronized (QALogger.class) {
            try {
                logRecordHeader((short) 0x008f, 1 + 4 * 4);
                logger.writeByte((byte) analyticInfo.getWifiProbePriority());
                logger.writeInt(analyticInfo.getWifiMinDistance());
                logger.writeInt(analyticInfo.getWifiMinInterval());
                logger.writeInt(analyticInfo.getWifiMaxSpeed());
                logger.writeInt(analyticInfo.getWifiMaxHorizontalUncertainty());
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logGpsFixInternal : " + ex.getMessage());
            }
        }
    }


    /**
     * Encodes a GPS fix and one WiFi observation into 89 bytes under 0x009c. Every derived value
     * is computed before the header, so a getter that throws leaves no header written.
     */
    public static void logWiFiProbesEvent(GPSPosition pos, byte band, String macAddr,
            String ssid, int channel, int rssi) {
        synchronized (QALogger.class) {
            try {
                // Same coordinate scaling as logGeoCodeRequest: divide by 5.36441803e-06 and
                // truncate.
                int latOut = (int) (pos.getLatitude() / 5.36441803e-06);
                int lonOut = (int) (pos.getLongitude() / 5.36441803e-06);
                int time = (int) pos.getTime();

                // Speed in steps of 0.25, truncated, so 10.3 becomes 41. It is narrowed to short
                // when written, so quotients above 32767 wrap.
                int speedOut = (int) (pos.getSpeed() / 0.25);

                // vertAx encodes the along-axis uncertainty and horAx the perpendicular one, each
                // through PositionCodec.encodeUncertainty and then narrowed to byte.
                byte vertAx = (byte) PositionCodec.encodeUncertainty(pos.getUncertaintyAxis());
                byte horAx = (byte) PositionCodec.encodeUncertainty(pos.getUncertaintyPerp());
                // horUnc combines the two uncertainties as sqrt(a * a + b * b), truncated to
                // short; 30 and 40 give 50.
                double temp = Math.sqrt(pos.getUncertaintyAxis() * pos.getUncertaintyAxis() + pos.getUncertaintyPerp()
                        * pos.getUncertaintyPerp());
                short horUnc = (short) temp;

                logRecordHeader((short) 0x009c, 4 * 2 + 4 + 2 + 1 + 1 + 2 + 1 + 32 + 30 + 4 + 4);
                logger.writeInt(latOut);
                logger.writeInt(lonOut);
                logger.writeInt(time);
                logger.writeShort((short) speedOut);
                logger.writeByte(vertAx);
                logger.writeByte(horAx);
                logger.writeShort(horUnc);
                logger.writeByte(band);
                logger.writeString(macAddr, 32);
                logger.writeString(ssid, 30);
                logger.writeInt(channel);
                logger.writeInt(rssi);
                onEndRecord();
            } catch (Exception ex) {
                logToDebug("logNbiWiFiProbesEvent : " + ex.getMessage());
            }
        }
    }
}
