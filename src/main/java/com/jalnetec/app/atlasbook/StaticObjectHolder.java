package com.jalnetec.app.atlasbook;

/**
 * Flags shared between screens for the whole run of the app.
 */
public class StaticObjectHolder {
    /**
     * Whether the city list has synchronised its data in this run.
     */
    public static boolean CitiesActivity_isDataSynced = false;
}
