/*
 * Adds four int constants, 7 through 10, to the StatusCallback contract for implementers to share.
 */
package com.jalnetec.app.atlasbook.core;

public abstract interface ResultCodes extends StatusCallback {
    public static final int CODE_SEVEN = 7;
    public static final int CODE_EIGHT = 8;
    public static final int CODE_NINE = 9;
    public static final int CODE_TEN = 10;
}
