package com.jalnetec.nb;

import sdk.DataNode;
import sdk.DebugLog;
import sdk.ResponseValues;

/**
 * <p>
 * The NavBuilder exception handler.
 * </p>
 */
public class NBException extends Exception {

    /**
     * Fix not available due to Gps not in locked position.
     */
    public final static int NEGPS_GPS_LOCKED = 1023;

    /**
     * Stale broadcast almanac.
     */
    public final static int NEGPS_ALMANAC_OUTDATED = 1021;

    /** Error code: CONNECTION_NOT_FOUND. */
    public static final int NE_CONNECTION_NOT_FOUND = 2004;
    /** Error code: NEGPS_SERVICE_UNAVAILABLE. */
    public final static int NEGPS_SERVICE_UNAVAILABLE = 1022;

    /**
     * The HTTP Status Code translation base.
     */
    public final static int NE_HTTP_BASE = 5000;
    /**
     * The HTTP Status Code indicates 204.
     */
    public final static int NE_HTTP_NO_CONTENT = NE_HTTP_BASE + 204;
    /**
     * The HTTP Status Code indicates 304.
     */
    public final static int NE_HTTP_NOT_MODIFIED = NE_HTTP_BASE + 304;
    /**
     * The HTTP Status Code indicates 400..
     */
    public final static int NE_HTTP_BAD_REQUEST = NE_HTTP_BASE + 400;
    /**
     * The HTTP Status Code indicates 403.
     */
    public final static int NE_HTTP_FORBIDDEN = NE_HTTP_BASE + 403;
    /**
     * The HTTP Status Code indicates 404.
     */
    public final static int NE_HTTP_NOT_FOUND = NE_HTTP_BASE + 404;
    /**
     * The HTTP Status Code indicates 405.
     */
    public final static int NE_HTTP_METHOD_NOT_ALLOWED = NE_HTTP_BASE + 405;
    /**
     * The HTTP Status Code indicates 406.
     */
    public final static int NE_HTTP_NOT_ACCEPTABLE = NE_HTTP_BASE + 406;
    /**
     * The HTTP Status Code indicates 418.
     */
    public final static int NE_HTTP_NIM_IO_ERROR = NE_HTTP_BASE + 418;
    /**
     * Negps privacy denied.
     */
    public final static int NEGPS_PRIVACY_ACCESS_DENIED = 22;

    /**
     * The HTTP Status Code indicates 500.
     */
    public final static int NE_HTTP_INTERNAL_SERVER_ERROR = NE_HTTP_BASE + 500;
    /**
     * The HTTP Status Code indicates 501.
     */
    public final static int NE_HTTP_NOT_IMPLEMENTED = NE_HTTP_BASE + 501;
    /**
     * The HTTP Status Code indicates 502.
     */
    public final static int NE_HTTP_BAD_GATEWAY = NE_HTTP_BASE + 502;
    /**
     * The HTTP Status Code indicates 503.
     */
    public final static int NE_HTTP_SERVICE_UNAVAILABLE = NE_HTTP_BASE + 503;
    /**
     * The HTTP Status Code indicates 504.
     */
    public final static int NE_HTTP_GATEWAY_TIMEOUT = NE_HTTP_BASE + 504;
    /**
     * The HTTP Status Code indicates 505.
     */
    public final static int NE_HTTP_VERSION_NOT_SUPPORTED = NE_HTTP_BASE + 505;
    /**
     * The last translated HTTP Status Code.
     */
    public final static int NE_HTTP_LAST = NE_HTTP_BASE + 999;

    //Network connection related exception
    /** Error code: REQUEST_FAILED. */
    public final static int NE_REQUEST_FAILED = 2001;
    /** Error code: REQUEST_TIMEDOUT. */
    public final static int NE_REQUEST_TIMEDOUT = 2002;
    /** Error code: UNKNOWN_LOCAL_ERROR. */
    public final static int NE_UNKNOWN_LOCAL_ERROR = 2003;
    /** Error code: NETWORK_WRITE_ERROR. */
    public final static int NE_NETWORK_WRITE_ERROR = 2005;
    /** Error code: NETWORK_READ_ERROR. */
    public final static int NE_NETWORK_READ_ERROR = 2006;
    /** Error code: NETWORK_REGISTRATION_SERVICE. */
    public final static int NE_NETWORK_REGISTRATION_SERVICE = 2008;
    /** Error code: UNSUPPORTED_LOCATION. */
    public final static int NE_UNSUPPORTED_LOCATION = 2009;
    /** Error code: NBM_READ_TILE_STREAM_ERROR. */
    public final static int NE_NBM_READ_TILE_STREAM_ERROR = 9500;
    /** Error code: PLACELIST_FULL. */
    public final static int NE_PLACELIST_FULL = 101;
    /** Error code: LOCATION_NO_LOCATION_AVAILABLE. */
    public final static int NE_LOCATION_NO_LOCATION_AVAILABLE = 9030;
    /** Error code: LICENSE_FEATURE_EXPIRED. */
    public final static int NE_LICENSE_FEATURE_EXPIRED = 4299;
    /** Error code: LICENSE_REGION_EXPIRED. */
    public final static int NE_LICENSE_REGION_EXPIRED = 4277;
    /** Error code: TPS_EXTERNAL_GET_SUB_ERROR. */
    public final static int NE_TPS_EXTERNAL_GET_SUB_ERROR = 4102;
    /** Error code: TPS_EXTERNAL_GET_FAMILY_ERROR. */
    public final static int NE_TPS_EXTERNAL_GET_FAMILY_ERROR = 4106;
    /** Error code: NULL_POINTER_ERROR. */
    public final static int NE_NULL_POINTER_ERROR = 50;
    /** Error code: IO_EXCEPTION_ERROR. */
    public final static int NE_IO_EXCEPTION_ERROR = 51;
    /** Error code: RECORD_STORE_ERROR. */
    public final static int NE_RECORD_STORE_ERROR = 52;
    /**
     * Codes 1 to 99 are generic local errors, 1000 to 1099 are GPS errors, 2000 to 2009 are
     * network errors, 3000 to 3011 are route errors, 4000 to 4399 are server-side errors, 5000 to
     * 5999 are translated HTTP statuses, 6000 to 6507 are web and file errors, 7000 to 7004 are
     * messaging errors, 8000 to 8002 are proximity errors, and 9000 and up are local data errors.
     */
    public final static int NE_LOW_BATTERY_NO_GPS = 54;
    /** Error code: DS_STORE_ERROR. */
    public final static int NE_DS_STORE_ERROR = 70;
    public final static int NE_AGAIN = 3;
    public final static int NE_API = 16;
    public final static int NE_BADDATA = 2;
    public final static int NE_BLACKBERRY_PERMISSION = 80;
    public final static int NE_BUSY = 19;
    public final static int NE_CANCELLED = 25;
    public final static int NE_CORRUPTED = 23;
    public final static int NE_DS_RETRIEVE_ERROR = 71;

    public final static int NE_DECLINED = 24;
    public final static int NE_EXIST = 11;
    public final static int NE_INST = 10;
    public final static int NE_INTERNAL_ERROR = 66;
    public final static int NE_INTERRUPTED = 21;

    /**
     * This is an alias, so both names compare equal to 22.
     */
    public final static int NE_GPS_PRIVACY = NEGPS_PRIVACY_ACCESS_DENIED;
    public final static int NE_INVAL = 5;
    /**
     * No error.
     */
    public final static int NE_OK = 0;
    public final static int NE_PERM = 6;

    //a generic NimRuntime error code
    public final static int NE_NIM_RUNTIME_ERROR = 98;

    //Errors for ProxPoi Messages' responses
    public final static int NE_PROXPOI_EXTERNAL_CONNECTION_ERROR = 8000;
    /**
     * The values are out of name order. 8001 is REQUEST_ERROR and 8002 is REQUEST_TIMEOUT.
     */
    public final static int NE_PROXPOI_EXTERNAL_REQUEST_TIMEOUT = 8002;
    public final static int NE_PROXPOI_EXTERNAL_REQUEST_ERROR = 8001;

    //Errors for TPS Response
    public final static int NE_TPS_EXTERNAL_TIMEOUT = 4101;
    public final static int NE_TPS_DOCUMENT_ERROR = 4002;
    public final static int NE_TPS_INTERNAL_ERROR = 4003;

    public final static int NE_TPS_SERVER_UNAVAILABLE = 4021;
    public final static int NE_TPS_UNSUPPORTED_ERROR = 4010;

    public final static int NE_TPS_UNSUPPORTED_NAV_AVOID = 4015;
    public final static int NE_TPS_UNSUPPORTED_NAV_OPTIMIZATION = 4013;
    public final static int NE_TPS_UNSUPPORTED_NAV_VEHICLE = 4014;
    public final static int NE_TPS_VALUE_ERROR = 4030;

    //Errors from Iden service
    public final static int NE_IDEN_AUTHORIZATION_ERROR = 4040;
    public final static int NE_IDEN_CLIENTID_ERROR = 4041;
    public final static int NE_IDEN_CONFIG_ERROR = 4042;
    public final static int NE_IDEN_DOCUMENT_ERROR = 4043;
    public final static int NE_IDEN_MAX_REQUEST_REACHED_ERROR = 4026;
    /**
     * The Id specified is missing a fileSet
     */
    public final static int NE_IDEN_FILESET_IS_MISSING = 4045;
    /**
     * User limit reached for the specified client.
     */
    public final static int NE_IDEN_MAX_USERS_ERROR = 4046;
    /**
     * Separate error code for NBM and LAM download issues.
     */
    public final static int NE_NBM_LAM_NOT_EXIST = 9502;
    public final static int NE_NOENT = 4;
    /**
     * Out of memory.
     */
    public final static int NE_NOMEM = 1;
    public final static int NE_NOSUPPORT = 18;
    /** Error code: NBM_READ_TILE_STREAM_EMPTY. */
    public final static int NE_NBM_READ_TILE_STREAM_EMPTY = 9501;
    public final static int NE_NOTINIT = 17;
    /** Error code: NEGPS_ACCURACY_UNAVAIL. */
    public final static int NEGPS_ACCURACY_UNAVAIL = 1003;
    /** Error code: NEGPS_AUTHENTICATION_FAILURE. */
    public final static int NEGPS_AUTHENTICATION_FAILURE = 1025;
    /** Error code: NEGPS_BASE. */
    public final static int NEGPS_BASE = 1000;
    /** Error code: NEGPS_CHIPSET_DEAD. */
    public final static int NEGPS_CHIPSET_DEAD = 1018;
    /** Error code: NEGPS_DEGRADED_FIX_IN_ALLOTTED_TIME. */
    public final static int NEGPS_DEGRADED_FIX_IN_ALLOTTED_TIME = 1014;
    /** Error code: NEGPS_GENERAL. */
    public final static int NEGPS_GENERAL = 1001;
    /** Error code: NEGPS_INFO_UNAVAIL. */
    public final static int NEGPS_INFO_UNAVAIL = 1004;

    /**
     * Network credential is not valid
     */
    public final static int NEGPS_INVALID_NETWORK_CREDENTIAL = 1027;
    /**
     * Invalid request
     */
    public final static int NEGPS_INVALID_REQUEST = 1019;
    /** Error code: NEGPS_LOCATION_OFF. */
    public final static int NEGPS_LOCATION_OFF = 1012;
    public final static int NEGPS_LOW_BATTERY = 1017;
    /** Error code: NEGPS_NETWORK_CONNECTION_FAILURE. */
    public final static int NEGPS_NETWORK_CONNECTION_FAILURE = 1026;
    /** Error code: NEGPS_NO_FIX_IN_ALLOTTED_TIME. */
    public final static int NEGPS_NO_FIX_IN_ALLOTTED_TIME = 1013;
    /** Error code: NEGPS_NO_SATELLITE_IN_VIEW. */
    public final static int NEGPS_NO_SATELLITE_IN_VIEW = 1024;
    /** Error code: NEGPS_PRIVACY_REFUSED. */
    public final static int NEGPS_PRIVACY_REFUSED = 1005;
    /** Error code: NEGPS_RADIO_OFF. */
    public final static int NEGPS_RADIO_OFF = 1030;
    /** Error code: NEGPS_RECEIVER_BUSY. */
    public final static int NEGPS_RECEIVER_BUSY = 1011;
    /** Error code NEGPS_RESTART_IN_ASSISTED_MODE. */
    public final static int NEGPS_RESTART_IN_ASSISTED_MODE = 1028;
    /** Error code: NEGPS_RESTART_IN_AUTONOMOUS_MODE. */
    public final static int NEGPS_RESTART_IN_AUTONOMOUS_MODE = 1029;
    /** Error code: NEGPS_RESERVED1. */
    public final static int NEGPS_RESERVED1 = 1006;
    /** Error code: NEGPS_RESERVED2. */
    public final static int NEGPS_RESERVED2 = 1007;
    /** Error code: NEGPS_RESERVED3. */
    public final static int NEGPS_RESERVED3 = 1008;

    /** Error code: NEGPS_RESERVED4. */
    public final static int NEGPS_RESERVED4 = 1009;
    /** Error code: NEGPS_STALE_BS. */
    public final static int NEGPS_STALE_BS = 1010;
    /** Error code: NEGPS_TIMEOUT. */
    public final static int NEGPS_TIMEOUT = 1002;
    /** Error code: NEGPS_TIMEOUT_DEGRADED_FIX_NO_ASSIST_DATA. */
    public final static int NEGPS_TIMEOUT_DEGRADED_FIX_NO_ASSIST_DATA = 1016;
    /**
     * Error code: NEGPS_TIMEOUT_NO_FIX_NO_ASSIST_DATA.
     */
    public final static int NEGPS_TIMEOUT_NO_FIX_NO_ASSIS_DATA = 1015;
    /** Error code: NEGPS_UNKNOWN. */
    public final static int NEGPS_UNKNOWN = 1099;
    /**
     * Unknown error code.
     */
    public final static int NE_UNKNOWN = 99;
    public final static int NE_UNKNOWN_HOST_EXCEPTION_ERROR = 9450;
    public final static int NE_UNEXPECTED = 20;
    /**
     * Unknown network error code.
     */
    public final static int NE_UNKNOWN_NETWORK_ERROR = 2000;

    //Errors for TPS Route Response
    public final static int NE_ROUTE_BADDEST = 3002;
    public final static int NE_ROUTE_BADORG = 3003;
    public final static int NE_ROUTE_CANNOTROUTE = 3004;
    public final static int NE_ROUTE_EMPTYROUTE = 3005;
    //Network error receiving route response
    public final static int NE_ROUTE_NETERROR = 3006;
    //Unknown Route error
    public final static int NE_ROUTE_UNKNOWN = 3007;

    public final static int NE_ROUTE_NONE = 3000;
    //Warning -- no location match in nbm
    public final static int NE_ROUTE_NOMATCH = 3008;
    public final static int NE_ROUTE_NODETOUR = 3010;
    public final static int NE_ROUTE_PED_TOOLONG = 3011;
    public final static int NE_ROUTE_SERVERERROR = 3009;
    public final static int NE_ROUTE_TIMEOUT = 3001;
    public final static int NE_NET = 7;
    public final static int NE_SOCK = 8;
    /**
     * a none internal nav error exception sdk will get from external
     */
    public final static int NE_TPS_EXTERNAL_ERROR = 4100;
    public final static int NE_TPS_EXTERNAL_LOCATION_ERROR = 4108;
    public final static int NE_TPS_EXTERNAL_LOCATION_TIMEOUT = 4109;
    public final static int NE_TPS_EXTERNAL_GET_FAMILY_TIMEOUT = 4107;
    public final static int NE_TPS_EXTERNAL_GET_SUB_TIMEOUT = 4103;

    /**
     * These names are public API, so callers depend on their exact spelling.
     */
    public final static int NE_TPS_EXTRENAL_VOL_CHAGED_ERROR = 4104;
    public final static int NE_TPS_EXTERNAL_VOL_CHAREGED_TIMEOUT = 4105;

    public final static int NE_TPS_EXTERNAL_PROCESSING_ERROR = 4022;
    public final static int NE_TPS_IMAGE_PROCESSING_ERROR = 4023;
    public final static int NE_TPS_INVALID_COORDINATE = 4031;
    public final static int NE_TPS_INVALID_IMAGE = 4032;
    public final static int NE_TPS_INVALID_MAP_COORDINATE = 4033;
    public final static int NE_TPS_LIBRARY_ERROR = 4000;
    public final static int NE_TPS_NIM_DB_BYPASS_ERROR = 4399;
    public final static int NE_TPS_NIM_DB_CONNECTION_TIMEOUT = 4303;
    public final static int NE_TPS_NIM_DB_FAILED_CONNECT = 4300;
    public final static int NE_TPS_NIM_DB_NO_CONNECTION = 4302;
    public final static int NE_TPS_NIM_DB_QUERY_ERROR = 4305;
    public final static int NE_TPS_NIM_DB_QUERY_TIMEOUT = 4304;
    /**
     * Unable to connect to the designated placeIdenDB DataBase
     */
    public final static int NE_TPS_NIM_DS_DATABASE_ERROR = 4018;
    /**
     * Unable to connect to NIM SearchBuilderDB
     */
    public final static int NE_TPS_NIM_DS_SEARCHBUILDER_DATABASE_ERROR = 4019;
    public final static int NE_TPS_PLACE_DATABASE_ERROR = 4017;
    public final static int NE_TPS_PROCESSING_ERROR = 4020;
    public final static int NE_TPS_PROTOCOL_ERROR = 4001;

    public final static int NE_TPS_SMS_GATEWAY_ERROR = 4024;

    public final static int NE_TPS_UNSUPPORTED_FILESET = 4011;
    public final static int NE_TPS_UNSUPPORTED_LANGUAGE_ERROR = 4027;
    public final static int NE_TPS_UNSUPPORTED_PROUNUN_STYLE = 4012;
    /**
     * User database unavailable.
     */
    public final static int NE_TPS_USER_DATABASE_ERROR = 4016;
    /**
     * Any other IO error
     */
    public final static int NE_FSYS = 12;

    public final static int NE_FSYS_OPEN_ERROR = 6500;
    public final static int NE_FSYS_PERMISSION_ERROR = 6501;
    public final static int NE_FSYS_WRITE_ERROR = 6502;
    public final static int NE_FSYS_NETWORK_READ_ERROR = 6503;
    public final static int NE_FSYS_UNZIP_READ_ERROR = 6504;
    public final static int NE_FSYS_CLOSE_ERROR = 6505;
    public final static int NE_FSYS_DELETE_ERROR = 6506;
    public final static int NE_FSYS_RENAME_ERROR = 6507;
    /** Error code: NE_WEB_REQUEST_FAILED. */
    public final static int NE_WEB_REQUEST_FAILED = 6001;
    /** Error code: NE_WEB_REQUEST_TIMEOUT */
    public final static int NE_WEB_REQUEST_TIMEOUT = 6002;
    public final static int NE_NETSVC = 9;


    public final static int NE_RANGE = 13;
    public final static int NE_RES = 14;
    public final static int NE_GPS = 15;
    public final static int NE_GPS_NO_INFO = 27;
    public final static int NE_GPS_BUSY = 28;
    /**
     * CDMA GPS is not supported.
     */
    public final static int NE_GPS_NO_CDMA = 29;
    public final static int NE_GPS_TIMEOUT = 26;

    // Facebook Messaging related exception
    /** System error: FacebookMessagingException.SYSTEM_ERROR. */
    public final static int NE_FACEBOOK_SYSTEM_ERROR = 7000;
    /** System error: FacebookMessagingException.WEB_ERROR. */
    public final static int NE_FACEBOOK_WEB_ERROR = 7001;
    /** Error code: FACEBOOK_ACTIVATION_FAILURE. */
    public final static int NE_FACEBOOK_ACTIVATION_FAILURE = 7002;
    /** System error: FacebookMessagingException.MESSAGING_ERROR. */
    public final static int NE_FACEBOOK_MESSAGING_FAILURE = 7003;
    /** System error: FacebookMessagingException.INVALID_TOKEN. */
    public final static int NE_FACEBOOK_INVALID_TOKEN = 7004;
    /**
     * Unknown exception type.
     */
    public static final NBException UnknownError = new NBException(NE_UNKNOWN);
    /**
     * Out of memory.
     */
    public final static NBException OutOfMemoryError = new NBException(NE_NOMEM);
    /**
     * Internal Error
     */
    public final static NBException InternalError = new NBException(NE_INTERNAL_ERROR);

    /**
     * Only the three-argument String/Object constructor or setCustomData sets this. Every other
     * constructor leaves it null.
     */
    private Object customData;
    private int errorCode;
    private Exception innerException;

    /**
     * This is set only by the byte[] constructor. The array is stored by reference, so later
     * changes by the caller show through getStreamError().
     */
    private byte[] streamError;

    /**
     * Creates the exception with the given errorCode. The message will be "Error Code: " followed by the errorCode.
     * 
     * @param errorCode
     *            A error code for this exception.
     */
    public NBException(int errorCode) {
        // Example: new NBException(3004) has the message "Error Code: 3004".
        this(errorCode, "Error Code: " + errorCode);
    }

    /**
     * Creates the exception with the given errorCode and inner exception.
     * 
     * @param errorCode
     *            A error code for this exception.
     * @param innerException
     *            The inner exception from JSR implementation.
     */
    public NBException(int errorCode, Exception innerException) {
        // Delegating to the int constructor means the message is the default code text.
        // getMessage() then appends the inner message on a new line.
        this(errorCode);
        this.innerException = innerException;
    }
    
    /**
     * Creates NBexception with the given error code and corrupted error data.
     * 
     * @param errorCode
     *            Error code associated with the exception.
     * @param errorData
     *            Any error data associated with the exception.
     */
    public NBException(int errorCode, byte[] errorData) {
        this(errorCode);
        this.streamError = errorData;
    }

    /**
     * Creates the exception with the given errorCode and message.
     * 
     * @param errorCode
     *            Error code associated with the exception.
     * @param message
     *            Descriptive message of the error.
     */
    public NBException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * Creates the exception with the given errorCode, message, and innerException.
     * 
     * @param errorCode
     *            A error code for this exception.
     * @param message
     *            A detail message for this exception.
     * @param innerException
     *            The inner exception from JSR implementation.
     */
    public NBException(int errorCode, String message, Exception innerException) {
        this(errorCode, message);
        this.innerException = innerException;
    }

    /**
     * Creates the exception with the given error code, message, and custom data.
     * 
     * @param errorCode
     *            Error code associated with the exception.
     * @param errorMessage
     *            Descriptive message of the error.
     * @param errorData
     *            Any error data associated with the exception.
     */
    public NBException(int errorCode, String errorMessage, Object errorData) {
        // This does not chain to the other constructors, so innerException stays null here.
        super(errorMessage);
        this.errorCode = errorCode;
        this.customData = errorData;
    }

    /**
     * Reads the numeric "code" child of a server error node. A null node yields 2000, which is
     * NE_UNKNOWN_NETWORK_ERROR. A non-numeric or empty code yields 99, which is NE_UNKNOWN.
     * Example: code "4040" gives 4040.
     */
    public static int getReplyErrorCode(DataNode error) {
        if (error != null) {
            DebugLog.logRequestError(error);
        }
        String errorCode = error != null ? ResponseValues.getStringOrEmpty(error, "code") : "2000";
        int code = 99;
        try {
            code = Integer.parseInt(errorCode);
        }
        catch (NumberFormatException nfe) {
            // keep NE_UNKNOWN when the code is not numeric
        }
        return code;
    }

    /**
     * Translate registered File Operation error code into NavException error code.
     * 
     * @param iFileRet
     *            File operation error code.
     * @return NavBuilder error code.
     */
    public static int translateFileOperationErrorCode(int iFileRet) {
        // Any file result not listed below maps to NE_FSYS, which is 12.
        int exception_code = NE_FSYS;

        switch (iFileRet) {
            case NE_OK:
                exception_code = NE_OK;
                break;
            // The inputs are file-operation result codes, not NBException codes, even though some
            // share values with NE_* constants. Example: input 12 gives 6502, not NE_FSYS.
            case 2:
                exception_code = NE_CANCELLED;
                break;
            case 10:
                exception_code = NE_FSYS_OPEN_ERROR;
                break;
            case 11:
                exception_code = NE_FSYS_PERMISSION_ERROR;
                break;
            case 12:
                exception_code = NE_FSYS_WRITE_ERROR;
                break;
            case 13:
                exception_code = NE_FSYS_NETWORK_READ_ERROR;
                break;
            case 14:
                exception_code = NE_FSYS_UNZIP_READ_ERROR;
                break;
            case 15:
                exception_code = NE_FSYS_CLOSE_ERROR;
                break;
            case 16:
                exception_code = NE_FSYS_DELETE_ERROR;
                break;
            case 17:
                exception_code = NE_FSYS_RENAME_ERROR;
                break;
        }

        return exception_code;
    }

    /**
     * Translate inter error code into NavException error code.
     * 
     * @param iHttpStatusCode
     *            http status code interger.
     * @return NavBuilder error code.
     */
    public static int translateHttpStatusErrorCode(int iHttpStatusCode) {
        // Only the upper bound is enforced, so 0 and negative values pass through. Example: 404
        // gives 5404, 999 gives 5999 (NE_HTTP_LAST), and 1000 throws.
        if (iHttpStatusCode > 999)
            throw new IllegalArgumentException("Http Status Code is expected to be larger than 1 and smaller than 999. The real number = "
                    + iHttpStatusCode);
        return NE_HTTP_BASE + iHttpStatusCode;
    }

    /**
     * Returns the custom data or null, if none was specified in the constructor.
     * 
     * @return Custom data associated with the exception.
     */
    public Object getCustomData() {
        return customData;
    }

    /**
     * Returns the error code associated with the exception.
     * 
     * @return Error code associated with the exception.
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * If the innerException specified in the constructor is not null, this method returns an concatenation of the
     * message specified in the constructor and the message from <code>innerException.getMessage()</code>.
     * 
     * @return An concatenation containing the message specified in the constructor and the message from
     *         <code>innerException.getMessage()</code>
     */
    public String getMessage() {
        String msg = super.getMessage();
        // If the inner message is null, the result ends in "\nnull".
        if (innerException != null)
            msg += "\n" + innerException.getMessage();
        return msg;
    }

    /**
     * Returns the inner exception object. This is set initially in the constructor.
     * 
     * @return The inner <I>Exception</I> specified in the constructor.
     */
    public Exception getInnerException() {
        return innerException;
    }

    /**
     * return any error data encoded with the exception or null, if none was specified in the constructor
     * 
     * @return error data associated with the exception
     */
    public byte[] getStreamError() {
        return streamError;
    }

    /**
     * Returns true if an innerException was set in the constructor, and false otherwise.
     * 
     * @return True if an innerException was set in the constructor
     */
    public boolean hasInnerException() {
        return innerException != null;
    }

    /**
     * return true if error data is present in the object. For few exceptions like load error (file) the exception may
     * have error stream associated with it
     * 
     * @return boolean value indicating whether error data is present or not.
     */
    public boolean hasStreamError() {
        return streamError != null;
    }


    /**
     * Prints this exception's stack trace, followed by the stack trace of the innerException if one was specified in
     * the constructor.
     */
    public void printStackTrace() {
        super.printStackTrace();
        if (innerException != null)
            innerException.printStackTrace();
    }

    /**
     * Sets the custom data associated with the exception.
     * 
     * @param data
     *            Custom data to be associated with the exception.
     */
    public void setCustomData(Object data) {
        this.customData = data;
    }

    /**
     * Returns an concatenation containing the message specified in the construtor and the message from
     * <code>innerException.getMessage()</code>, if the innerException is not null.
     * 
     * @return getMessage().
     */
    public String toString() {
        // Overridden so the text has no class-name prefix and includes any inner message.
        return getMessage();
    }
}
