/*
 * Minimal search-request contract with the single method getCode and the code constants 1000 to
 * 1017, which RequestArgs also declares with the same values. CacheHandle always answers 0,
 * outside this range, and RequestBuilder leaves the method to its subclasses.
 */
package com.jalnetec.app.atlasbook.core.searchdata;

public interface SearchRequestBase {
    public static final int CODE_1000 = 1000;

    public static final int CODE_1001 = 1001;

    public static final int CODE_1002 = 1002;

    public static final int CODE_1003 = 1003;

    public static final int CODE_1004 = 1004;

    public static final int CODE_1005 = 1005;

    public static final int CODE_1006 = 1006;

    public static final int CODE_1007 = 1007;

    public static final int CODE_1008 = 1008;

    public static final int CODE_1009 = 1009;

    public static final int CODE_1010 = 1010;

    public static final int CODE_1011 = 1011;

    public static final int CODE_1012 = 1012;

    public static final int CODE_1013 = 1013;

    public static final int CODE_1014 = 1014;

    public static final int CODE_1015 = 1015;

    public static final int CODE_1016 = 1016;

    public static final int CODE_1017 = 1017;

    public int getCode();
}
