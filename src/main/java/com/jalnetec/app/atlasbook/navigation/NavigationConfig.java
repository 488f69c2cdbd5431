/*
 * Holds fixed directories for the map engine's files, built by joining strings, plus static paths
 * that other classes assign at run time.
 */
package com.jalnetec.app.atlasbook.navigation;

/**
 * Paths and settings of the navigation map engine (NBGM) and its caches. The cache and resource
 * paths start empty and are filled in by MapDataController and EnhancedDataController from the
 * app's settings.
 */
public class NavigationConfig {
    public static final String NBGM_INTERNAL_DIR = "/data/data/com.alvedor.DROIDRAZR/nbgm/";
    /**
     * Derived from the internal directory by appending resource/; the base already ends in a
     * slash, so no separator is added.
     */
    public static final String NBGM_RESOURCE_DIR = NBGM_INTERNAL_DIR + "resource/";
    public static final String NBGM_CACHE_DIR = NBGM_INTERNAL_DIR + "cache/";
    /** The service the category server names are appended to (AtlasSettings.getServerUrls). */
    public static final String URL_PREFIX = "http://config.example/";
    public static final int CAMERA_SWITCH_ANIMATION_TIME = 500;
    public static final int CAMERA_MOVE_ANIMATION_TIME = 1000;

    /**
     * Plain static fields, null until assigned, and shared by the whole process.
     */
    public static String resourcePath;
    public static String resourceTexturePath;
    public static String filesPath;
    public static String filesTexturePath;
    public static String basePath;
    public static String textureCachePath;
    public static String motorwayJunctionsCachePath;
    public static String enhancedCityModelCachePath;
    public static String realisticSignsCachePath;
    public static String speedLimitSignsCachePath;
}
