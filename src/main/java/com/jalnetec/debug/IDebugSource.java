package com.jalnetec.debug;

/**
 * Each source is a single bit of a long, so sources can be OR-ed into a filter mask. Bits are not
 * declared in numeric order, and some bits, such as 0x200000000000 up to 0x2000000000000, are not
 * used.
 */
public interface IDebugSource 
{
    /**
     * A debug class ID of 0 indicates that no debug messages are written to the debug log. 
     */
    public final static long DEBUG_SOURCE_NONE = 0;

    /**
     * A debug class ID of 0xffffffffffffffff indicates that debug messages are written for
     * every debug class. 
     */
    public final static long DEBUG_SOURCE_ALL = 0xffffffffffffffffL;

    /**
     * A debug class ID of 1 indicates that debug messages with class ID 1 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_GEOCODE = 0x0001;

    /**
     * A debug class ID of 2 indicates that debug messages with class ID 2 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_LOCAL_SEARCH = 0x0002;

    /**
     * A debug class ID of 4 indicates that debug messages with class ID 4 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_FUEL_SEARCH = 0x0004;

    /**
     * A debug class ID of 8 indicates that debug messages with class ID 8 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_WEATHER_SEARCH = 0x0008;

    /**
     * A debug class ID of 16 indicates that debug messages with class ID 16 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_MOVIE_SEARCH = 0x0010;

    /**
     * A debug class ID of 32 indicates that debug messages with class ID 32 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_EVENT_SEARCH = 0x0020;

    /**
     * A debug class ID of 64 indicates that debug messages with class ID 64 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_THEATER_SEARCH = 0x0040;

    /**
     * A debug class ID of 128 indicates that debug messages with class ID 128 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_VENUE_SEARCH = 0x0080;

    /**
     * A debug class ID of 256 indicates that debug messages with class ID 256 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_MAP = 0x0100;

    /**
     * A debug class ID of 512 indicates that debug messages with class ID 512 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_TRAFFIC = 0x0200;

    /**
     * A debug class ID of 1024 indicates that debug messages with class ID 1024 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_NAVIGATION = 0x0400;

    /**
     * A debug class ID of 2048 indicates that debug messages with class ID 2048 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_ANNOUNCEMENT = 0x0800;

    /**
     * A debug class ID of 4096 indicates that debug messages with class ID 4096 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_VECTOR_TILES = 0x1000;

    /**
     * A debug class ID of 8192 indicates that debug messages with class ID 8192 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_PLACE_MESSAGE = 0x2000;

    /**
     * A debug class ID of 16384 indicates that debug messages with class ID 16384 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_FILESET = 0x4000;

    /**
     * A debug class ID of 32768 indicates that debug messages with class ID 32768 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_SMS = 0x8000;

    /**
     * A debug class ID of 65536 indicates that debug messages with class ID 65536 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_SYNC = 0x10000;

    /**
     * A debug class ID of 131072 indicates that debug messages with class ID 131072 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_PAID_SEARCH = 0x20000;

    /**
     * A debug class ID of 262144 indicates that debug messages with class ID 262144 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_UI = 0x40000;

    /**
     * A debug class ID of 524288 indicates that debug messages with class ID 524288 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_APPLICATION = 0x80000;

    /**
     * A debug class ID of 1048576 indicates that debug messages with class ID 1048576 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_QALOGGER = 0x100000;

    /**
     * A debug class ID of 2097152 indicates that debug messages with class ID 2097152 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_MOTD = 0x200000;

    /**
     * A debug class ID of 4194304 indicates that debug messages with class ID 4194304 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_ASR = 0x400000;

    /**
     * A debug class ID of 8388608 indicates that debug messages with class ID 8388608 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_AUTH = 0x800000;

    /**
     * A debug class ID of 16777216 indicates that debug messages with class ID 16777216 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_ANALYTICS = 0x1000000;

    /**
    * A debug class ID of 33554432 indicates that debug messages with class ID 33554432 will be written to the debug log. 
    */
    public final static long DEBUG_SOURCE_DS = 0x2000000;

    /**
    * A debug class ID of 67108864 indicates that debug messages with class ID 67108864 will be written to the debug log. 
    */
    public final static long DEBUG_SOURCE_CACHE = 0x4000000;

    /**
    * A debug class ID of 134217728 indicates that debug messages with class ID 134217728 will be written to the debug log. 
    */
    public final static long DEBUG_SOURCE_SETTINGS = 0x8000000;
    
    /**
     * A debug class ID of 268435456 indicates that debug messages with class ID 268435456 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_MAPTILE = 0x10000000;
    
    /**
     * A debug class ID of 536870912 indicates that debug messages with class ID 536870912 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_TOUCH = 0x20000000;

    /**
     * A debug class ID of 1073741824 indicates that debug messages with class ID 1073741824 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_PROFILE = 0x40000000;

    /**
     * A debug class ID of 2147483648 indicates that debug messages with class ID 2147483648 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_MEMORY_PROFILE = 0x80000000L;
    
    /**
    * A debug class ID of 8589934592 indicates that debug messages with class ID 8589934592 will be written to the debug log. 
    */
    public final static long DEBUG_SOURCE_LICENSE = 0x200000000L;

    /**
    * A debug class ID of 17179869184 indicates that debug messages with class ID 17179869184 will be written to the debug log. 
    */
    public final static long DEBUG_SOURCE_PREFERENCES = 0x400000000L;

    /**
    * A debug class ID of 68719476736 indicates that debug messages with class ID 68719476736 will be written to the debug log. 
    */
    public final static long DEBUG_SOURCE_METADATASOURCE = 0x1000000000L;
    
    /**
     * A debug class ID of 137438953472 indicates that debug messages with class ID 0x2000000000 will be written to the debug log. 
     */
     public final static long DEBUG_SOURCE_TEST = 0x2000000000L;
    
    /**
     * A debug class ID of 274877906944 indicates that debug messages with class ID 274877906944 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_ENHANCED_DATA_MANAGER = 0x4000000000L;
    
    
    /**
     * A debug class ID of 549755813888 indicates that debug messages with class ID 0x8000000000 will be written to the debug log. 
     */
     public final static long DEBUG_SOURCE_APP2APP = 0x8000000000L;

    /**
     * A debug class ID of 1099511627776 indicates that debug messages with class ID 1099511627776 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_DOWNLOAD_MANAGER = 0x10000000000L;
    
    /**
     * A debug class ID of 2199023255552 indicates that debug messages with class ID 2199023255552 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_SINGLE_SEARCH = 0x20000000000L;
    
    /**
     * A debug class ID of 4398046511104 indicates that debug messages with class ID 4398046511104 will be written to the debug log. 
     */
    public final static long DEBUG_SOURCE_AUTHENTICATION = 0x40000000000L;
    
    /**
     * A debug class ID of 8796093022208 indicates that debug messages with class ID 8796093022208 will be written to the debug log. 
     *
     */
    public final static long DEBUG_SOURCE_UNIFIED_MAP = 0x80000000000L;
    
    /**
     * A debug class ID of 17592186044416 indicates that debug messages with class ID 17592186044416 will be written to the debug log. 
     *
     */
    public final static long DEBUG_SOURCE_SPEED_LIMIT = 0x100000000000L;
      
    /**
     * A debug class ID of 2251799813685248 indicates that debug messages with class ID 2251799813685248 will be written to the debug log. 
     */
     public final static long DEBUG_SOURCE_STORE = 0x8000000000000L;
    
    /**
     * A debug class ID of 4503599627370496 indicates that debug messages with class ID 4503599627370496 will be written to the debug log. 
     */
     public final static long DEBUG_SOURCE_GPS = 0x10000000000000L;
    
    /**
     * A debug class ID of 9007199254740992 indicates that debug messages with class ID 9007199254740992 will be written to the debug log. 
     */
     public final static long DEBUG_SOURCE_AUDIO = 0x20000000000000L;
    
    /**
     * A debug class ID of 1125899906842624 indicates that debug messages with class ID 1125899906842624 will be written to the debug log. 
     */
     public final static long DEBUG_SOURCE_NETWORK = 0x4000000000000L;
    
    /**
     * A debug class ID of 2305843009213693952 indicates that debug messages with class ID 2305843009213693952 will be written to the debug log. 
     */
     public final static long DEBUG_SOURCE_SDK = 0x2000000000000000L;
    
    /**
     * A debug class ID of 1152921504606846976 indicates that debug messages with class ID 1152921504606846976 will be written to the debug log. 
     */
     public final static long DEBUG_SOURCE_REQUEST = 0x1000000000000000L;
    
    /**
     * A debug class ID of 4611686018427387904 indicates that debug messages with class ID 4611686018427387904 will be written to the debug log. 
     */
     public final static long DEBUG_SOURCE_TPS = 0x4000000000000000L;
    
    /**
     * A debug class ID of -9223372036854775808 indicates that debug messages with class ID -9223372036854775808 will be written to the debug log. 
     */
     public final static long DEBUG_SOURCE_COMMON = 0x8000000000000000L;

    /**
    * A debug class ID of 34359738368 indicates that debug messages with class ID 34359738368 will be written to the debug log. 
    */
    public final static long DEBUG_SOURCE_CELLID = 0x800000000L;
    
    /**
    * A debug class ID of 4294967296 indicates that debug messages with class ID 4294967296 will be written to the debug log. 
    */
    public final static long DEBUG_SOURCE_SPEED_PROFILE = 0x100000000L;
  
}
