package com.jalnetec.nb.navigation;

/**
 * Codes form a continuous range from 3000, with RE_NONE meaning success; new codes should continue
 * after 3011.
 */
public interface TripErrorCode {
    
    /** No Error */
    public static final short RE_NONE = 3000;
    
    /** Navigation Error Code - Timed Out */
    public static final short RE_TIMED_OUT = 3001;
    
    /** Navigation Error Code - Bad Destination */
    public static final short RE_BAD_DESTINATION = 3002;

    /** Navigation Error Code - Bad Origin */
    public static final short RE_BAD_ORIGIN = 3003;
    
    /** Navigation Error Code - Cannot Route */
    public static final short RE_CANNOT_ROUTE = 3004;
    
    /** Navigation Error Code - Empty Route */
    public static final short RE_EMPTY_ROUTE = 3005;

    /** Navigation Error Code - Network Error */
    public static final short RE_NET_ERROR = 3006;  

    /** Navigation Error Code - Unknown Error */
    public static final short RE_UNKNOWN_ERROR = 3007;

    /** Navigation Error Code - No Match */
    public static final short RE_NO_MATCH = 3008;
    
    /** Navigation Error Code - Server Error */
    public static final short RE_SERVER_ERROR = 3009;
    
    /** Navigation Error Code - No Detour */
    public static final short RE_NO_DETOUR = 3010;
    
    /** Navigation Error Code - Pedestrian route too long */
    public static final short RE_PED_ROUTE_TOO_LONG = 3011;
}
