package com.jalnetec.app.atlasbook;

/**
 * CITIES_INFO_CODE_A and CITIES_INFO_CODE_C share the value 30031, so a switch over these codes
 * cannot list both as separate cases.
 */
public final class CacheConfig {
    public static final String CITIES_INFO_CACHE_KEY = "cities_info_cache";
    public static final String CITIES_INFO_NUMBER_CACHE_KEY = "cities_info_number_cache";
    
    public static final int CITIES_INFO_CODE_A = 30031;
    public static final int CITIES_INFO_CODE_B = 30040;
    public static final int CITIES_INFO_CODE_C = 30031;
    public static final int CITIES_INFO_CODE_D = 30032;
    public static final int CITIES_INFO_CODE_E = 30033;
    public static final int CITIES_INFO_CODE_F = 30034;
    public static final int CITIES_INFO_CODE_G = 30035;
    public static final int CITIES_INFO_CODE_H = 30036;
    public static final int CITIES_INFO_CODE_I = 30037;

}
