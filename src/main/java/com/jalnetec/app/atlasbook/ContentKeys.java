/*
 * Defines two fixed strings, "content_text" and "content_resid", as shared constants.
 */
package com.jalnetec.app.atlasbook;

public final class ContentKeys {
    public static final String contentText = "content_text"; //NON-NLS
    public static final String contentResId = "content_resid"; //NON-NLS
}
