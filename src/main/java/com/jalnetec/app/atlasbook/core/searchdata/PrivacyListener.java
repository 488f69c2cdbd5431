/*
 * Callback receiving an int status code through onStatusChanged; the constants are the values
 * declared for it, skipping 2, 5 and 8.
 */
package com.jalnetec.app.atlasbook.core.searchdata;

public interface PrivacyListener {
    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;

    public static final int CODE_3 = 3;

    public static final int CODE_4 = 4;

    public static final int CODE_6 = 6;

    public static final int CODE_7 = 7;

    public static final int CODE_9 = 9;

    public static final int CODE_10 = 10;

    public static final int CODE_11 = 11;

    public static final int CODE_12 = 12;

    public void onStatusChanged(int code);
}
