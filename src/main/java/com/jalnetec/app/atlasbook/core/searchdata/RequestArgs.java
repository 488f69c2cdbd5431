/*
 * Parcelable request contract whose only added method is getCode, plus code constants in three
 * groups: -1, 0 to 7, and 1000 to 1023. CODE_1000 to CODE_1017 also exist in SearchRequestBase
 * with the same values. A type implementing both interfaces must qualify these names, because
 * unqualified use is ambiguous in Java. Implementers still owe the Parcelable methods.
 */
package com.jalnetec.app.atlasbook.core.searchdata;

import android.os.Parcelable;

public interface RequestArgs extends Parcelable {
    public static final int CODE_1009 = 1009;

    public static final int CODE_1010 = 1010;

    public static final int CODE_1011 = 1011;

    public static final int CODE_1012 = 1012;

    /**
     * Declared out of numeric order; callers compare the value, so position does not matter.
     */
    public static final int CODE_1015 = 1015;

    public static final int CODE_1013 = 1013;

    public static final int CODE_1014 = 1014;

    public static final int CODE_1016 = 1016;

    public static final int CODE_1017 = 1017;

    public static final int CODE_1018 = 1018;

    public static final int CODE_1019 = 1019;

    public static final int CODE_1020 = 1020;

    public static final int CODE_1021 = 1021;

    public static final int CODE_1022 = 1022;

    public static final int CODE_1023 = 1023;

    public static final int CODE_0 = 0;

    public static final int CODE_1 = 1;

    public static final int CODE_2 = 2;

    public static final int CODE_3 = 3;

    public static final int CODE_4 = 4;

    public static final int CODE_5 = 5;

    public static final int CODE_6 = 6;

    public static final int CODE_7 = 7;

    public static final int CODE_MINUS_1 = -1;

    public static final int CODE_1000 = 1000;

    public static final int CODE_1001 = 1001;

    public static final int CODE_1002 = 1002;

    public static final int CODE_1003 = 1003;

    public static final int CODE_1004 = 1004;

    public static final int CODE_1005 = 1005;

    public static final int CODE_1006 = 1006;

    public static final int CODE_1007 = 1007;

    public static final int CODE_1008 = 1008;

    public int getCode();
}
