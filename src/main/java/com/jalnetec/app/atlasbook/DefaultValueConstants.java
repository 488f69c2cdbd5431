/*
 * Holds one default value, stored as the text "5" rather than as a number.
 */
package com.jalnetec.app.atlasbook;

/**
 * Default value constant.
 */
public final class DefaultValueConstants {

    public static final String defaultValue = "5";
}
