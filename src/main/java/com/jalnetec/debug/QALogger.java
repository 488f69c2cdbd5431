package com.jalnetec.debug;

import com.jalnetec.pal.gps.GPSPosition;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import sdk.BlockCache;
import sdk.NBInternal;
import sdk.NullLogger;
import sdk.PositionCodec;

/**
 * Class QALogger is the QA logging class which contains all the necessary data
 * for retro.
 */
public class QALogger {

    /** maximum app state message length */
    public static final int APP_STATE_MSG_LEN = 32;

    /** maximum file name length */
    public static final int FILE_NAME_LEN = 64;

    /** maximum fuction name length */
    public static final int FUNTION_NAME_LEN = 64;

    /** Guidance message source automatic */
    public static final byte GUIDANCE_MSG_SOURCE_AUTOMATIC = 0;

    /** Guidance message source recalculate */
    public static final byte GUIDANCE_MSG_SOURCE_RECALC = 1;

    /** Guidance message source button */
    public static final byte GUIDANCE_MSG_SOURCE_BUTTON = 2;

    /** Guidance message source lookahead */
    public static final byte GUIDANCE_MSG_SOURCE_LOOKAHEAD = 3;

    public static final byte GUIDANCE_MSG_SOURCE_TRAFFIC_BUTTON = 4;

    /** Guidance message type none */
    public static final byte GUIDANCE_MSG_TYPE_NONE = 0;

    /** Guidance message type guidance message */
    public static final byte GUIDANCE_MSG_TYPE_GUIDANCE = 1;

    /** Guidance message type camera warning */
    public static final byte GUIDANCE_MSG_TYPE_CAMERA = 2;

    /** Guidance message type traffic warning */
    public static final byte GUIDANCE_MSG_TYPE_TRAFFIC = 3;

    public static final byte GUIDANCE_MSG_TYPE_SPEED_LIMIT = 4;

    /** maximum navigation event message length */
    public static final int NAV_POS_ACTION_LEN = 10;

    /** maximum navigation state code length */
    public static final int NAV_STATE_CODE_LEN = 8;

    /** maximum navigotion state max length */
    public static final int NAV_STATE_MAX_LEN = 50;

    /** maximum navigation state stree length */
    public static final int NAV_STATE_STREET_LEN = 50;

    /** maximum net event message length */
    public static final int NET_EVENT_MSG_LEN = 64;

    /** max upper limit reason text */
    public static final int NIM_LOC_STR_MAX_LEN = 400;

    /** max place label length */
    public static final int PLACE_LABEL_LEN = 16;

    public static final int RECEIVE_TILE_INITIAL = 0;

    /** maximum search category code length */
    public static final int SEARCH_CATEGORY_CODE_LENGTH = 11;

    /** Search, maximum number of categories */
    public static final int SEARCH_MAX_CATEGORIES = 32;

    /** log destination object (memory or storage) */
    protected static ILogger logger = new NullLogger();

    /** enabled logging flag */
    private static boolean enabled = false;

    /** debug object for logging debug info */
    private static IDebug debugLog = Debug.getDebug(Debug.DEBUG_SOURCE_QALOGGER);

    /**
     * Constructor QALogger creates a new QALogger instance.
     */
    protected QALogger() {
    }

    /**
     * Method writeErrorDetails.
     * 
     * @param logger
     * @param file
     * @param function
     * @param line
     */
    private static synchronized void writeErrorDetails(ILogger logger, String file,
            String function, int line) {
        // The file name and the function name are each written into a fixed-width field, and the
        // line number follows as a 4-byte int. Callers count FILE_NAME_LEN + FUNTION_NAME_LEN + 4
        // of their size for these fields.
        logger.writeString(file, FILE_NAME_LEN);
        logger.writeString(function, FUNTION_NAME_LEN);
        logger.writeInt(line);
    }

    /**
     * Writes a GPS fix record of the given type.
     * 
     * @param eventType
     * @param gpsPosition
     */
    private static synchronized void logGpsFixRecord(short eventType, GPSPosition gpsPosition) {
        if (enabled) {
            try {
                // The 31 must equal the bytes written below: four ints (16), altitude, heading and
                // speed shorts (6), two bytes (2), the valid short (2), three uncertainty bytes
                // (3) and the closing short (2). Add or remove a field and this size must change
                // with it.
                logRecordHeader(eventType, 31);
                logger.writeInt((int) (gpsPosition.getTime()));
                logger.writeInt((int) (gpsPosition.getStatus()));

                // Latitude is stored as a fixed-point int by dividing by this constant; the cast
                // truncates toward zero, so the fraction is dropped.
                int i = (int) (gpsPosition.getLatitude() / 5.36441803e-06);
                logger.writeInt(i);
                i = (int) (gpsPosition.getLongitude() / 5.36441803e-06);
                logger.writeInt(i);
                logger.writeShort((short) gpsPosition.getAltitude());

                // Heading is stored in steps of 0.3515625, so 90.0 becomes 256 and 359.0 becomes
                // 1021.
                logger.writeShort((short) (gpsPosition.getHeading() / 0.3515625));
                // Speed is stored in quarter units, so 10.0 becomes 40; the short cast wraps any
                // value above 8191.75.
                logger.writeShort((short) (gpsPosition.getSpeed() / 0.25));
                // These two zero bytes keep fixed positions in the record so that the fields after
                // them stay at the same offsets.
                logger.writeByte((byte) 0);

                logger.writeByte((byte) 0);
                logger.writeShort((short) gpsPosition.getValid());
                logger.writeByte((byte) PositionCodec.encodeUncertainty(gpsPosition
                        .getUncertaintyMag()));
                // A negative angle is written as 0xFF; any other angle is stored in steps of
                // 5.625, so 45.0 becomes 8.
                logger.writeByte((byte) (gpsPosition.getUncertaintyAngle() < 0 ? 0xFF : gpsPosition
                        .getUncertaintyAngle()
                        / 5.625));

                logger.writeByte((byte) PositionCodec.encodeUncertainty(gpsPosition
                        .getUncertaintyPerp()));

                // The trailing zero short pads the record to the 31 bytes given in the header.
                logger.writeShort((short) (0));

                onEndRecord();
            } catch (Exception e) {
                // Any failure while writing, including a null position, is only sent to the debug
                // log and never reaches the caller.
                logToDebug("logGpsFixInternal : " + e.getMessage());
            }
        }
    }

    /**
     * Clear the logged data
     */
    public static synchronized void clear() {
        if (enabled) {
            try {
                // After the data is cleared, the session-id record is written again so that the
                // log still begins with it.
                logger.clear();
                logClientSessionId((int)NBInternal.gpsTimeOffset);
            } catch (Exception e) {
                logToDebug("clear " + e.getMessage());
            }
        }
    }

    /**
     * Method close.
     */
    public static synchronized void close() {
        if (enabled) {
            try {
                logger.close();
            } catch (Exception e) {
                logToDebug("close " + e.getMessage());
            }
            // enabled is cleared even if close fails, so later log calls do nothing until init is
            // called again. The closed logger object is kept.
            enabled = false;
        }
    }

    /**
     * Get the current time in GPStime
     * 
     * @return long current GPS time
     * 
     */
    public static final long getCurrentGPSTime() {
        // Converts Unix seconds to GPS seconds by subtracting the fixed number of seconds between
        // the Unix epoch and the GPS epoch. Leap seconds are not applied.
        return ((System.currentTimeMillis() / 1000) - 315964800);
    }

    /**
     * Get input stream
     */
    public static synchronized InputStream getInputStream() {

        // No enabled check is made here; before init, this reads from the NullLogger.
        return logger.getInputStream();
    }

    /**
     * Get Size total log layer size
     * 
     * @return int
     */
    public static int getSize() {
        // Not synchronized, unlike the other accessors, so the value can change during a
        // concurrent write.
        return logger.getSize();

    }

    /**
     * Initialize the qa logger
     * 
     * @param storeName
     *            Name of the persistant storage to use
     * @param categoryUID
     *            Persistant storage category Number
     * @param logSize
     *            log size in bytes
     * @param filePrefix
     *            temporary file prefix to use
     * @param memoryOnly
     *            if true data is not persisted else data is stored in the flash
     * 
     * @throws IOException
     * @throws IllegalStateException
     */
    public static synchronized void init(String storeName, String categoryUID, long logSize, String filePrefix,
            boolean memoryOnly) throws IOException,IllegalStateException {        
        // A second call while logging is enabled does nothing, so the first store and size stay in
        // use until close().
        if (!enabled) {
            NBInternal context = NBInternal.getInstance();
            if (context == null) {
                throw new IllegalStateException("NBContext not yet initialized");
            } else if (!memoryOnly && context.getPlatform().getStoreFactory() == null) {
                throw new IllegalStateException(
                        "PAL Store required to store non memory logging");                
            }
            // enabled must be true before the session-id record is written, because
            // logRecordHeader writes nothing while it is false.
            enabled = true;
            logger = new BlockCache(storeName, categoryUID, logSize, filePrefix, memoryOnly);
            // Each new log begins with the client session id record.
            logClientSessionId((int)NBInternal.gpsTimeOffset);
        }
    }

    /**
     * Log Analytics
     * 
     * @param eventId
     *            event id
     * @param timestamp
     *            event timestamp
     * @param sessionId
     *            event session id
     * @param eventType
     *            event type
     * @param eventCause
     *            what caused this entry
     */
    public static synchronized void logAnalytics(int eventId, int timestamp, int sessionId, byte eventType, byte eventCause) {
        if (enabled) {
            try {
                logRecordHeader((short) 78, 14);
                logger.writeInt(eventId);
                logger.writeInt(timestamp);
                logger.writeInt(sessionId);
                logger.writeByte(eventType);
                logger.writeByte(eventCause);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logAnalytics : " + e.getMessage());
            }
        }
    }

    /**
     * Log App Exit information
     */
    public static synchronized void logAppExit() {
        if (enabled) {
            try {
                logRecordHeader((short) 32, 0);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logAppExit : " + e.getMessage());
            }
        }
    }

    /**
     * Log the App state
     * 
     * @param appState
     *            application state
     */
    public static synchronized void logAppState(String appState) {
        if (enabled) {
            try {
                // A null state is logged as an empty fixed-width string, so the record keeps its
                // 32-byte content.
                if (appState == null) {
                    appState = "";
                }
                logRecordHeader((short) 14, APP_STATE_MSG_LEN);
                logger.writeString(appState, APP_STATE_MSG_LEN);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logAppState : " + e.getMessage());
            }
        }
    }

    public static synchronized void logAudioPlaytime(double duration, Vector messages) {

        try {
            // A null or empty message list writes nothing at all.
            if(messages == null || messages.isEmpty()) return;
            // The content is a 64-bit duration plus twenty 32-byte slots: 8 + 640 = 648 bytes.
            logRecordHeader((short) 206, 
                    8 + 20 * 32);
            logger.writeDouble(duration);
            int stringToLog = messages.size();
            // Exactly 20 slots are always written. Missing messages are padded with empty strings,
            // and messages beyond the twentieth are dropped.
            for (int count = 0; count < 20; count++) {
                logger.writeString((stringToLog > count ? (String) messages.elementAt(count) : ""),
                        32);
            }
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logGuidanceRetrieved > " + e.getMessage());
        }

    }

    /**
     * Log the client session ID
     * 
     * @param clientSessionId
     *            session ID of the client
     *            
     */
    public static synchronized void logClientSessionId(int clientSessionId) {
        // No enabled check is made here, because init and clear call this right after enabling.
        // logRecordHeader still gates the header.
        try {
            logRecordHeader((short) 142, 4);
            logger.writeInt(clientSessionId);
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logClientSessionId > " + e.getMessage());
        }
        
    }
    
    /**
     * Log End GPs Tracking information
     */
    public static synchronized void logEndGPSTracking() {
        if (enabled) {
            try {
                logRecordHeader((short) 42, 0);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logEndGPSTracking : " + e.getMessage());
            }
        }
    }

    /**
     * Log Fatal Error
     * 
     * @param error
     *            Error
     * @param file
     *            file name
     * @param function
     *            function in which the failure occured
     * @param line
     *            line number of the failure
     */
    public static synchronized void logFatalError(int error, String file, String function, int line) {
        if (enabled) {
            try {
                // The 2 * 4 counts the error int and the line int, so the content is 64 + 64 + 8 =
                // 136 bytes.
                logRecordHeader((short) 12, FILE_NAME_LEN
                        + FUNTION_NAME_LEN + 2 * 4);
                logger.writeInt(error);
                writeErrorDetails(logger,file,function, line);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logFatalError : " + e.getMessage());
            }
        }
    }

    /**
     * Log the GPS Errors
     * 
     * @param gpsError
     *            GPS Error
     */
    public static synchronized void logGPSError(String gpsError) {
        if (enabled) {
            try {
                logRecordHeader((short) 43, FUNTION_NAME_LEN);
                logger.writeString(gpsError, FUNTION_NAME_LEN);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logGpsError : " + e.getMessage());
            }
        }
    }

    /**
     * LogGpsFix Log GPS Fix information
     * 
     * @param pos
     *            GPS information
     */
    public static synchronized void logGpsFix(GPSPosition pos) {
        logGpsFixRecord((short) 3, pos);
    }

    /**
     * LogGpsFix Log filtered GPS Fix information
     * 
     * @param pos
     *            GPS information
     */
    public static synchronized void logGpsFixFiltered(GPSPosition pos) {
        logGpsFixRecord((short) 35, pos);
    }

    /**
     * Log GPS Fix Origin
     * 
     * @param gpsPosition
     *            GPS position information
     */
    public static synchronized void logGpsFixOrigin(GPSPosition gpsPosition) {
        try {
            // The content is status 4, valid 2, time 4 and nine doubles of 8 bytes each, for 82
            // bytes. Unlike the fix record, the values are written unscaled.
            logRecordHeader((short) 38, 4 + 2 + 4 + 9 * 8);
            logger.writeInt((int) (gpsPosition.getStatus()));
            logger.writeShort((short) gpsPosition.getValid());
            logger.writeInt((int) (gpsPosition.getTime()));
            logger.writeDouble(gpsPosition.getLatitude());
            logger.writeDouble(gpsPosition.getLongitude());
            logger.writeDouble(gpsPosition.getHeading());
            logger.writeDouble(gpsPosition.getSpeed());
            logger.writeDouble(gpsPosition.getAltitude());
            logger.writeDouble(gpsPosition.getUncertaintyMag());
            logger.writeDouble(gpsPosition.getUncertaintyAngle());
            logger.writeDouble(gpsPosition.getUncertaintyAxis());
            logger.writeDouble(gpsPosition.getUncertaintyPerp());
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logGpsFixInternal > " + e.getMessage());
        }
    }

    /**
     * Log GPS Fix Request
     * 
     * @param background
     *            indicates background or foreground GPS Fix request
     */
    public static synchronized void logGpsFixRequest(boolean background) {
        if (enabled) {
            // Background requests are logged with priority 3 and foreground requests with priority
            // 1; the second byte is always 0.
            byte priority = 3;

            if (!background) {
                priority = 1;
            }

            try {
                logRecordHeader((short) 31, 2);
                logger.writeByte(priority);
                logger.writeByte((byte) 0);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logGpsFixRequest : " + e.getMessage());
            }
        }
    }

    /**
     * Log Guidance Tracking information
     * 
     * @param guidanceMessageType
     *            type of the guidance message
     * @param guidanceSource
     *            artifacts triggering the guidance message
     * @param messages
     *            display message
     */

    public static synchronized void logGuidancePlayed(byte guidanceMessageType,
            byte guidanceSource, Vector messages) {
        try {
            // The content is two type bytes plus twenty 32-byte message slots, for 642 bytes.
            logRecordHeader((short) 111, 2
                    + 20 * 32);
            logger.writeByte(guidanceMessageType);
            logger.writeByte(guidanceSource);
            // A null messages vector throws here and is only sent to the debug log.
            int stringToLog = messages.size();
            for (int count = 0; count < 20; count++) {
                logger.writeString((stringToLog > count ? (String) messages.elementAt(count) : ""),
                        32);
            }
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logGuidancePlayed > " + e.getMessage());
        }
    }

    public static synchronized void logGuidancePlayed2(byte guidanceMessageType,
            byte guidanceSource, double boundingBoxEast, double boundingBoxNorth, double duration,
            Vector messages) {
        try {
            // The content is 2 bytes, three doubles (24) and 640 bytes of slots, for 666 bytes;
            // the doubles come before the messages.
            logRecordHeader((short) 208, 2 + 3 * 8
                    + 20 * 32);
            logger.writeByte(guidanceMessageType);
            logger.writeByte(guidanceSource);
            logger.writeDouble(boundingBoxEast);
            logger.writeDouble(boundingBoxNorth);
            logger.writeDouble(duration);
            int stringToLog = messages.size();
            for (int count = 0; count < 20; count++) {
                logger.writeString((stringToLog > count ? (String) messages.elementAt(count) : ""),
                        32);
            }
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logGuidancePlayed > " + e.getMessage());
        }
    }

    /**
     * Log Guidance Tracking information
     * 
     * @param guidanceMessageType
     *            type of the guidance message
     * @param guidanceSource
     *            artifacts triggering the guidance message
     * @param messages
     *            display message
     */

    public static synchronized void logGuidanceRetrieved(byte guidanceMessageType,
            byte guidanceSource, Vector messages) {
        try {
            logRecordHeader((short) 110, 2
                    + 20 * 32);
            logger.writeByte(guidanceMessageType);
            logger.writeByte(guidanceSource);
            int stringToLog = messages.size();
            for (int count = 0; count < 20; count++) {
                logger.writeString((stringToLog > count ? (String) messages.elementAt(count) : ""),
                        32);
            }
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logGuidanceRetrieved > " + e.getMessage());
        }
    }

    public static synchronized void logGuidanceRetrieved2(byte guidanceMessageType,
            byte guidanceSource, Vector messages, double boundingBoxEast, double boundingBoxNorth,
            double duration) {
        try {
            // Same 666-byte layout as logGuidancePlayed2. Note that the messages parameter comes
            // before the doubles here, but the doubles are still written first.
            logRecordHeader((short) 205, 2 + 3 * 8
                    + 20 * 32);
            logger.writeByte(guidanceMessageType);
            logger.writeByte(guidanceSource);
            logger.writeDouble(boundingBoxEast);
            logger.writeDouble(boundingBoxNorth);
            logger.writeDouble(duration);
            int stringToLog = messages.size();
            for (int count = 0; count < 20; count++) {
                logger.writeString((stringToLog > count ? (String) messages.elementAt(count) : ""),
                        32);
            }
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logGuidanceRetrieved > " + e.getMessage());
        }
    }

    /**
     * Log Guidance Event Trigger
     * 
     * @param guidanceEventType
     *            type of the guidance event
     * @param guidanceEventSource
     *            artifacts triggering the guidance message
     * @param speed
     *            speed at which the guidance event is triggered
     * @param bearing
     *            bearing at which the guidance event is triggered
     * @param threshold
     *            guidance event threshold
     * @param distance
     *            distance at which the guidance event is generated
     */
    public static synchronized void logGuidanceTrigger(byte guidanceEventType,
            byte guidanceEventSource, double speed, double bearing, double threshold, double distance) {
        try {
            // The content is 2 bytes plus four doubles, for 34 bytes.
            logRecordHeader((short) 109, 2 + 4 * 8);
            logger.writeByte(guidanceEventType);
            logger.writeByte(guidanceEventSource);
            logger.writeDouble(speed);
            logger.writeDouble(bearing);
            logger.writeDouble(threshold);
            logger.writeDouble(distance);
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logGuidanceTrigger > " + e.getMessage());
        }
    }

    /**
     * Write a log message
     * 
     * @param message
     *            a log message
     */
    public static synchronized void logMessage(String message) {
        // Messages are stored as app-state records, so they are cut to APP_STATE_MSG_LEN.
        logAppState(message);
    }

    /**
     * Method logNavError.
     * 
     * @param error
     * @param queryID
     * @param state
     * @param file
     * @param function
     * @param line
     */
    public static synchronized void logNavError(int error, int queryID, int state, String file,
            String function, int line) {
        if (enabled) {
            try {
                logRecordHeader((short) 10, FILE_NAME_LEN
                        + FUNTION_NAME_LEN + 4 * 4);
                logger.writeInt(error);
                logger.writeInt(queryID);
                logger.writeInt(state);
                writeErrorDetails(logger,file,function, line);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logNavError : " + e.getMessage());
            }
        }
    }

    /**
     * Method logNetError.
     * 
     * @param error
     * @param httpStatus
     * @param file
     * @param function
     * @param line
     */
    public static synchronized void logNetError(int error, int httpStatus, String file,
            String function, int line) {
        if (enabled) {
            try {
                logRecordHeader((short) 11, FILE_NAME_LEN
                        + FUNTION_NAME_LEN + 3 * 4);
                logger.writeInt(error);
                logger.writeInt(httpStatus);
                writeErrorDetails(logger,file,function, line);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logNetError : " + e.getMessage());
            }
        }
    }

    public static synchronized void logNetErrorExtended2(String name, int id, int errorKind, int errorCode) {
        if (enabled) {
            try {
                logRecordHeader((short) 91, 
                        FUNTION_NAME_LEN + 3 * 4);
                logger.writeString(name, FUNTION_NAME_LEN);
                logger.writeInt(id);
                logger.writeInt(errorKind);
                logger.writeInt(errorCode);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logNetError : " + e.getMessage());
            }
        }
    }

    /**
     * Method logNetEvent.
     * 
     * @param event
     * @param file
     * @param function
     * @param line
     */
    public static synchronized void logNetEvent(String event, String file, String function, int line) {
        if (enabled) {
            try {
                // The content is the event, file and function fields of 64 bytes each plus the
                // line int, for 196 bytes.
                logRecordHeader((short) 39, NET_EVENT_MSG_LEN + FILE_NAME_LEN
                        + FUNTION_NAME_LEN + 4);
                logger.writeString(event, NET_EVENT_MSG_LEN);
                writeErrorDetails(logger,file,function, line);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logNetEvent : " + e.getMessage());
            }
        }
    }
    
    public static synchronized void logNetQuery(String name, int id, String file, String function, int line) {
        if (enabled) {
            try {
                // The name, file and function fields plus the id and line ints give 200 bytes.
                logRecordHeader((short) 69, NET_EVENT_MSG_LEN + FILE_NAME_LEN
                        + FUNTION_NAME_LEN + 2 * 4);
                logger.writeString(name, NET_EVENT_MSG_LEN);
                logger.writeInt(id);
                writeErrorDetails(logger,file,function, line);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logNetEvent : " + e.getMessage());
            }
        }
    }
    
    public static synchronized void logNetQueryExtended(String name, int id, int offset, int length) {
        if (enabled) {
            try {
                // The name field is written with NET_EVENT_MSG_LEN, but the size uses
                // FUNTION_NAME_LEN; both are 64, so the total is 76 bytes.
                logRecordHeader((short) 88, 
                       FUNTION_NAME_LEN + 3 * 4);
                logger.writeString(name, NET_EVENT_MSG_LEN);
                logger.writeInt(id);
                logger.writeInt(offset);
                logger.writeInt(length);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logNetEvent : " + e.getMessage());
            }
        }
    }
    
    public static synchronized void logNetReply(String name, int id, String file, String function, int line) {
        if (enabled) {
            try {
                logRecordHeader((short) 70, NET_EVENT_MSG_LEN + FILE_NAME_LEN
                        + FUNTION_NAME_LEN + 2 * 4);
                logger.writeString(name, NET_EVENT_MSG_LEN);
                logger.writeInt(id);
                writeErrorDetails(logger,file,function, line);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logNetEvent : " + e.getMessage());
            }
        }
    }
    
    public static synchronized void logNetReplyExtended(String name, int id, int offset, int length) {
        if (enabled) {
            try {
                logRecordHeader((short) 89, 
                    FUNTION_NAME_LEN + 3 * 4);
                logger.writeString(name, NET_EVENT_MSG_LEN);
                logger.writeInt(id);
                logger.writeInt(offset);
                logger.writeInt(length);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logNetEvent : " + e.getMessage());
            }
        }
    }
    
    /**
     * Log off route information
     * 
     * @param offRouteIndicator
     *            current off route indicator
     * @param offRouteState
     *            current off route state
     * @param queryID
     *            query ID for tracking the off route quary
     */
    public static synchronized void logOffRoute(byte offRouteIndicator, byte offRouteState,
            String queryID) {
        if (enabled) {
            try {
                // Two state bytes plus the query id cut to NAV_POS_ACTION_LEN give 12 bytes.
                logRecordHeader((short) 18, 2 + NAV_POS_ACTION_LEN);
                logger.writeByte(offRouteIndicator);
                logger.writeByte(offRouteState);
                logger.writeString(queryID, NAV_POS_ACTION_LEN);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logOffRoute : " + e.getMessage());
            }
        }
    }

    public static synchronized void logProjectedPositions(double edgeIndex, double distanceAlongEdge,
            double east, double north, double heading, double speed) {
        try {
            // Six doubles give 48 bytes.
            logRecordHeader((short) 161, 6 * 8);
            logger.writeDouble(edgeIndex);
            logger.writeDouble(distanceAlongEdge);
            logger.writeDouble(east);
            logger.writeDouble(north);
            logger.writeDouble(heading);
            logger.writeDouble(speed);
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logProjectedPositions > " + e.getMessage());
        }
    }

    /**
     * Log Pronounciation Download Information
     * 
     * @param quanId
     *            Quan ID of the content to be downloaded
     */
    public static synchronized void logPronunDownload(String quanId) {
        try {
            // The quan id is written into a fixed 32-byte field.
            logRecordHeader((short) 108, 32);
            logger.writeString(quanId, 32);
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logPronunDownload > " + e.getMessage());
        }
    }

    /**
     * Log QCP base pronounciation file
     * 
     * @param qcpFile
     *            QCP file name
     */
    public static synchronized void logQCPBase(String qcpFile) {
        if (enabled) {
            try {
                if (qcpFile == null) {
                    qcpFile = "";
                }
                logRecordHeader((short) 19, 32);
                logger.writeString(qcpFile, 32);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logQCPBase : " + e.getMessage());
            }
        }
    }

    /**
     * Log QCP cache lookup
     * 
     * @param qcpFile
     *            QCP file name
     */
    public static synchronized void logQCPCacheLookup(String qcpFile) {
        if (enabled) {
            try {
                if (qcpFile == null) {
                    qcpFile = "";
                }
                logRecordHeader((short) 44, 32);
                logger.writeString(qcpFile, 32);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logQCPCacheLookup : " + e.getMessage());
            }
        }
    }

    /**
     * Log QCP Pronounciation file
     * 
     * @param qcpFile
     *            QCP file name
     */
    public static synchronized void logQCPPronun(String qcpFile) {
        if (enabled) {
            try {
                if (qcpFile == null) {
                    qcpFile = "";
                }
                logRecordHeader((short) 20, 32);
                logger.writeString(qcpFile, 32);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logQCPPronoun : " + e.getMessage());
            }
        }
    }

    /**
     * log Raster cache state
     * 
     * @param currentCost
     *            current cache cost
     * @param hits
     *            number of cache hits
     * @param misses
     *            number of cache misses
     * @param inserts
     *            number of insetrs
     * @param evicts
     *            number of cache evicts
     */
    public static synchronized void logRasterCacheState(int currentCost, int hits, int misses,
            int inserts, int evicts) {
        try {
            // Five ints give 20 bytes.
            logRecordHeader((short) 86, 4 * 5);
            logger.writeInt(currentCost);
            logger.writeInt(hits);
            logger.writeInt(misses);
            logger.writeInt(inserts);
            logger.writeInt(evicts);
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logRasterCacheState > " + e.getMessage());
        }
    }

    /**
     * Log record header
     * 
     * @param type
     *            record type
     * @param size
     *            size of the content
     */
    public static synchronized void logRecordHeader(short type, int size) {
        // When logging is disabled, no record is started and no header is written. Callers that do
        // not check enabled themselves still send their field writes to the current logger.
        if (enabled) {
            // onStartRecord must come before the header and onEndRecord after the last field, so
            // that the logger can treat the bytes in between as one record.
            logger.onStartRecord();
            // Every record starts with a 4-byte GPS timestamp, a 2-byte type and a 2-byte content
            // size, so each header adds 8 bytes before the content.
            logger.writeInt((int) getCurrentGPSTime());
            logger.writeShort(type);
            // The size is cast to a short, so content longer than 32767 bytes would be recorded
            // with a wrong length.
            logger.writeShort((short) size);
        }
    }

    /**
     * Log route id
     * 
     * @param routeID
     *            ID of the route
     */
    public static synchronized void logRouteId(byte[] routeID) {
        if (enabled) {
            try {
                // The size is the array length, so a null array throws here and is caught. Arrays
                // longer than a short wrap in the header.
                logRecordHeader((short) 9, routeID.length);
                logger.write(routeID);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logRouteID : " + e.getMessage());
            }
        }
    }

    /**
     * Log SMS Message
     * 
     * @param SMSMessage
     *            SMS messsage content
     */
    public static synchronized void logSMS(String SMSMessage) {
        try {
            // SMS text is written into a fixed 200-byte field.
            logRecordHeader((short) 50, 200);
            logger.writeString(SMSMessage, 200);
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logSMS > " + e.getMessage());
        }
    }

    /**
     * Log Start Gps Tracking
     */
    public static synchronized void logStartGPSTracking() {
        if (enabled) {
            try {
                logRecordHeader((short) 41, 0);
                onEndRecord();
            } catch (Exception e) {
                logToDebug("logStartGpsTracking : " + e.getMessage());
            }
        }
    }
    public static synchronized void logTimingData(double startTime, double originalRequetTime,
            double tiledRequestTime, double currentRequestTime, double midTime, double endTime,
            double processEnd, double parseEnd, boolean virtualService, boolean overlay,
            double boundingBoxNE_x, double boundingBoxNE_y, double boundingBoxSW_x,
            double boundingBoxSW_y, double mapBoundingBoxNE_x, double mapBoundingBoxNE_y,
            double mapBoundingBoxSW_x, double mapBoundingBoxSW_y) {
        try {
            // Sixteen doubles plus two flag bytes give 130 bytes. The flags are written between
            // the eighth and the ninth double.
            logRecordHeader((short) 213,
                    8 * 16
                            + 2);
            logger.writeDouble(startTime);
            logger.writeDouble(originalRequetTime);
            logger.writeDouble(tiledRequestTime);
            logger.writeDouble(currentRequestTime);
            logger.writeDouble(midTime);
            logger.writeDouble(endTime);
            logger.writeDouble(processEnd);
            logger.writeDouble(parseEnd);
            // Booleans are stored as 1 or 0 in one byte each.
            logger.writeByte((byte) (virtualService ? 1 : 0));
            logger.writeByte((byte) (overlay ? 1 : 0));
            logger.writeDouble(boundingBoxNE_x);
            logger.writeDouble(boundingBoxNE_y);
            logger.writeDouble(boundingBoxSW_x);
            logger.writeDouble(boundingBoxSW_y);
            logger.writeDouble(mapBoundingBoxNE_x);
            logger.writeDouble(mapBoundingBoxNE_y);
            logger.writeDouble(mapBoundingBoxSW_x);
            logger.writeDouble(mapBoundingBoxSW_y);
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logTrafficState > " + e.getMessage());
        }
    }
    
    /**
     * Log to debug
     * 
     */
    protected static void logToDebug(String message) {
        // Debug output goes through the IDebug obtained at class load with the 1048576L argument.
        debugLog.warn(message);
    }

    public static synchronized void logTrafficFlow2(String name, String code, char nComplete,
            double alpha, double limit) {
        try {
            // The 16-byte name, the 10-byte code, one byte for the char and two doubles give 43
            // bytes. The order of writes differs from the order of terms in the sum.
            logRecordHeader((short) 138, 2 * 8 + 1 + 16 + 10);
            logger.writeString(name, 16);
            logger.writeString(code, 10);
            // The char is cut to its low 8 bits.
            logger.writeByte((byte) nComplete);
            logger.writeDouble(alpha);
            logger.writeDouble(limit);
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logTrafficFlow2 > " + e.getMessage());
        }
    }

    public static synchronized void logTrafficRegion(int flags, double boundingBoxEast,
            double boundingBoxNorth, String name) {
        try {
            // The flags int, two doubles and a 16-byte name give 36 bytes.
            logRecordHeader((short) 137, 2 * 8 + 4 + 16);
            logger.writeInt(flags);
            logger.writeDouble(boundingBoxEast);
            logger.writeDouble(boundingBoxNorth);
            logger.writeString(name, 16);
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logTrafficRegion > " + e.getMessage());
        }
    }

    public static synchronized void logTrafficSession(String sessionDetails) {
        try {
            logRecordHeader((short) 53, 200);
            logger.writeString(sessionDetails, 200);
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logTrafficSession > " + e.getMessage());
        }
    }

    /**
     * Log Traffic Information
     * 
     * @param overallSpeed
     *            Over all traffic speed
     * @param flowSpeed
     *            Traffic flow rate
     * @param overallFlow
     *            Overall traffic flow
     * @param maxFlow
     *            Maximum traffic flow
     * @param alpha
     *            Traffic control parameter
     */
    public static synchronized void logTrafficState(int overallSpeed, double flowSpeed,
            int overallFlow, int maxFlow, double alpha) {
        try {
            // The two ints and the two doubles are interleaved as written, for 4 + 8 + 4 + 4 + 8 =
            // 28 bytes.
            logRecordHeader((short) 136, 4 + 8 + 2 * 4 + 8);
            logger.writeInt(overallSpeed);
            logger.writeDouble(flowSpeed);
            logger.writeInt(overallFlow);
            logger.writeInt(maxFlow);
            logger.writeDouble(alpha);
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logTrafficState > " + e.getMessage());
        }
    }

    /**
     * Log Traffic Tiles Information
     * 
     * @param pendingUpdates
     *            number of pending updates
     * @param completedUpdates
     *            number of completed updates
     * @param failures
     *            number of failed updates
     */
    public static synchronized void logTrafficUpdate(int pendingUpdates, int completedUpdates,
            int failures) {
        try {
            // Three ints give 12 bytes.
            logRecordHeader((short) 56, 3 * 4);
            logger.writeInt(pendingUpdates);
            logger.writeInt(completedUpdates);
            logger.writeInt(failures);
            onEndRecord();
        } catch (Exception e) {
            logToDebug("logTrafficUpdate > " + e.getMessage());
        }
    }

    /**
     * Method onEndRecord.
     */
    protected static void onEndRecord() {
        // This closes the record opened by logRecordHeader. It is called even while disabled, so
        // the logger gets an end without a start.
        logger.onEndRecord();
    }
}
