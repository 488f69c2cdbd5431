/*
 * Lower-case mode names for the map screen, kept as constants so code that sets or tests a mode
 * can share one exact spelling, such as "followmemap" or "tracknav".
 */
package com.jalnetec.app.atlasbook;

public final class MapModeKeys {
    public static final String carouselMode = "carousel";
    public static final String followMeMapMode = "followmemap";
    public static final String initialNavMode = "initialnav";
    public static final String localSearchMode = "localsearch";
    public static final String messageMode = "message";
    public static final String normalMapMode = "normalmap";
    public static final String trackNavMode = "tracknav";
    public static final String whereAmIMapMode = "whereamimap";
}
