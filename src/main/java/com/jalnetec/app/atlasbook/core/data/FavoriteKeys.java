package com.jalnetec.app.atlasbook.core.data;

/**
 * Holds the keys used for favorite places.
 */
public class FavoriteKeys {

    /**
     * Protected constructor so the class is not instantiated outside its package or subclasses.
     */
    protected FavoriteKeys() {
    }

    /**
     * The field that identifies the type of a Favorite Place Stored
     */
    public static String favoriteTypeKey = "favorite_type";

}
