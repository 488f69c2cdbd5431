/*
 * Holds three service-name strings as public constants, with no other state.
 */
package com.jalnetec.app.atlasbook;

public final class ServiceTypes {
    
    public static final String CITY_SEARCH_SERVICE_NAME = "CITYSEARCH";
    public static final String NAVTEQ_ILAP_SERVICE_NAME = "NAVTEQILAP";
    public static final String XAD_SERVICE_NAME = "XAD";

}
