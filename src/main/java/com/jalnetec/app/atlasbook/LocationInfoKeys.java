/*
 * Holds two string keys for passing location info and its type between screens.
 */
package com.jalnetec.app.atlasbook;

public final class LocationInfoKeys {

    // ---- Intent extra keys ----

    public static final String keyLocationInfo = "LocationInfoKey";
    public static final String keyLocationType = "LocationInfoType";
}
