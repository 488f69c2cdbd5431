/*
 * Holds one shared int, 80 * 1000, which evaluates to 80000.
 */
package com.jalnetec.app.atlasbook;

public final class DefaultTimeouts {

    public static final int defaultValue = 80*1000;

}
