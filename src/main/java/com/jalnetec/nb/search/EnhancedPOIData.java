/*
 * Describes the extra data a search result can carry beyond its basic place data. The data is a
 * list of key/value Pairs, which can be read by position, looked up by key through the KEY_
 * constants, or grouped by section. It also exposes formatted text, ratings, a tagline, icon bytes
 * and two Cookie values. The ACTION_ constants are the string values a default-user-action entry
 * can hold.
 */
package com.jalnetec.nb.search;

import com.jalnetec.nb.data.FormattedTextBlock;
import com.jalnetec.nb.data.Pair;

import java.util.Vector;

public interface EnhancedPOIData {

    public static final String KEY_HOURS_OF_OPERATION = "hours-of-operation";

    public static final String KEY_AGE = "age";

    public static final String KEY_TIPS = "tips";

    public static final String KEY_SPECIAL_FEATURES = "special-features";

    public static final String KEY_PARKING = "parking";

    public static final String KEY_NEIGHBORHOODS = "neighborhoods";

    public static final String KEY_CUISINES = "cuisines";

    public static final String KEY_DEFAULT_USER_ACTION = "default-user-action";

    public static final String KEY_SITE_URL = "site-url";

    public static final String KEY_SITE_NAME = "site-name";

    public static final String KEY_OFFER_URL = "offer-url";

    public static final String KEY_OFFER_TEXT = "offer-text";

    public static final String KEY_OFFER_NAME = "offer-name";

    public static final String KEY_OFFER_DESCRIPTION = "offer-description";

    public static final String KEY_OFFER_EXPIRATION_TIME = "offer-expiration-date";

    public static final String KEY_MAIN_TEXT = "main-text";

    public static final String KEY_AMENITIES = "amenities";

    public static final String KEY_ATMOSPHERE = "atmosphere";

    public static final String KEY_PAYMENT_METHOD = "payment-method";

    public static final String KEY_DESCRIPTION = "description";

    public static final String KEY_AD_NAME = "ad-name";

    public static final String KEY_ATTRIBUTION = "attribution";

    public static final String KEY_THUMBNAIL_PHOTO_URL = "thumbnail-photo-url";

    public static final String KEY_PHOTO_URL = "photo-url";

    public static final String KEY_REVIEW_COUNT = "review-count";

    /**
     * The key string is "d-phone", not "phone", so a lookup must use this constant and not a
     * hand-typed key.
     */
    public static final String KEY_PHONE = "d-phone";

    public static final String KEY_HOTEL_RATE = "hotel-rate";

    public static final String KEY_HOTEL_CLASS = "hotel-class";

    public static final String KEY_PRICE = "price";

    /**
     * The ACTION_ constants are values, not keys; they are compared against the value stored under
     * KEY_DEFAULT_USER_ACTION.
     */
    public static final String ACTION_LANDING_PAGE = "LANDING_PAGE";

    public static final String ACTION_WEBURL = "WEBURL";

    public static final String ACTION_MAP = "MAP";

    public static final String ACTION_ROUTE = "ROUTE";

    public static final String ACTION_PHONE_CALL = "PHONE_CALL";
    
    
    /**
     * Takes one of the KEY_ strings and returns the value stored for it.
     */
    String getDataValue(String key);

    int getDataPairCount();

    /**
     * Valid indexes run from 0 to getDataPairCount() minus one; any other index throws
     * IndexOutOfBoundsException.
     */
    Pair getDataPair(int index) throws IndexOutOfBoundsException;

    /**
     * Returns a raw Vector, so callers must cast each element themselves.
     */
    Vector getDataPairsBySection(String sectionName);

    FormattedTextBlock getFormattedContent();

    String getID();

    boolean isEnhancedPOI();

    boolean hasRating();

    float getAverageRating();

    int getRatingsCount();

    String getTagline();

    /**
     * Returns the icon as raw bytes, not as a decoded image.
     */
    byte[] getPremiumIcon();

    Cookie getCookie();

    Cookie getPlaceEventCookie();

    boolean hasExtendedDetails();

    boolean isPremiumPOI();

}
