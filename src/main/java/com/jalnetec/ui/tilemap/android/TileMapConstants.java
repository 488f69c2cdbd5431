/*
 * Holds fixed settings for the tile map package: layer name, zoom bounds, refresh delay, tile and
 * tray-handle sizes, and the cap on trail points; the class only declares constants.
 */
package com.jalnetec.ui.tilemap.android;

public class TileMapConstants {

    public static final String LAYER_NAME = "tilemap";

    public static final int UNIT_STEP = 1;

    public static final int MIN_ZOOM = 1;

    public static final int REFRESH_DELAY_MS = 500;

    public static final int TILE_SIZE = 64;

    public static final int DEFAULT_ZOOM = 1;

    public static final String SERVICE_ID = "192";

    public static final int HANDLE_WIDTH = 30; 
    
    public static final int HANDLE_HEIGHT = 30;
    
    public static final int ZERO_OFFSET = 0;
    
    public static final int MAX_TRAIL_POINTS = 10;
}
