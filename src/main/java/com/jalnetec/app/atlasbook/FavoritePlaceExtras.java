/*
 * String keys for favorite-place data carried in Intent extras; writer and reader must use the
 * same key, as an unknown key reads back as absent.
 */
package com.jalnetec.app.atlasbook;

public final class FavoritePlaceExtras {
    public static final String editAction = "favorite_place_edit";
    public static final String favoriteTypeExtra = "favorite_type";
    public static final String nameEditExtra = "favorite_place_name_edit";
    public static final String phoneNumberExtra = "favorite_place_phonenumber";
    public static final String storeIdExtra = "favorite_place_store_id";
}
