/*
 * Describes the detail content of a search result: values looked up by key through the KEY_
 * constants, an ID, and a list of opinion indices. Each index is an OpinionIndex that pairs an
 * attribute name with a float rating.
 */
package com.jalnetec.nb.search;

import java.util.Vector;

public interface POIDetailsData {

    public static final String KEY_RESERVATION = "reservation";

    public static final String KEY_FEATURES = "features";

    public static final String KEY_PHOTO_URL = "photo-url";

    public static final String KEY_ATMOSPHERE = "atmosphere";

    public static final String KEY_PAYMENT_METHOD = "payment-method";

    public static final String KEY_DESCRIPTION = "description";

    public String getContentByKey(String key);

    public String getID();

    public int getContentCount();

    public int getOpinionIndicesCount();

    /**
     * Returns a raw Vector; its elements are expected to be OpinionIndex objects.
     */
    public Vector getOpinionIndices();

    /**
     * An immutable pair of values: both fields are public and final, and they are set only in the
     * constructor.
     */
    public static class OpinionIndex {
        final public String attribute;

        final public float rating;

        public OpinionIndex(String attri, float rating) {
            attribute = attri;
            this.rating = rating;
        }
    }

}
