/*
 * Exposes one shared constant, the upper-case string "AIRPORTS".
 */
package com.jalnetec.app.atlasbook;

public final class AirportCategoryKeys {
    public static final String airports = "AIRPORTS";
    
}
