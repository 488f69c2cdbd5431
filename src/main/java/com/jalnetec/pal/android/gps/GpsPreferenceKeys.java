/*
 * Names the shared-preferences file and the key holding the semicolon-separated avoid list.
 */
package com.jalnetec.pal.android.gps;

public final class GpsPreferenceKeys {
    public static final String PREFERENCES_NAME = "gps_preferences";
    

    // //////////////////////NAV PREFERENCES CONSTANTS//////////////////////////////////////
    /**
     * NAV_AVOID_KEY - "nav_avoid" 
     */
    public static final String NAV_AVOID_KEY = "nav_avoid";    
   
}
