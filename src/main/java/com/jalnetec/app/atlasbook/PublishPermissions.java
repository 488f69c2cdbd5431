/*
 * A one-element array naming the "publish_stream" permission; final fixes the reference, yet its
 * element can still be overwritten.
 */
package com.jalnetec.app.atlasbook;

public final class PublishPermissions {
    public static final String[] permissions = {"publish_stream"};
}
