package com.jalnetec.app.atlasbook;

/**
 * URL key constant.
 */
public final class UrlExtraKey {

    /** Key for URL. */
    public static final String urlKey = "url";
}
