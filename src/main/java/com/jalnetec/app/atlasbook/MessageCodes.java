package com.jalnetec.app.atlasbook;

/**
 * Message code constants.
 */
public final class MessageCodes {

    /** Range start for message codes. */
    public static final int codeStart = 10000;
    /** Range limit for message codes. */
    public static final int codeLimit = 10020;
    /** Default message code. */
    public static final int codeDefault = 10000;
    /** Second code. */
    public static final int codeSecond = 10001;
    /** Third code. */
    public static final int codeThird = 10002;
    /** Fourth code. */
    public static final int codeFourth = 10003;
    /** Fifth code. */
    public static final int codeFifth = 10004;
    /** Sixth code. */
    public static final int codeSixth = 10005;
    /** Seventh code. */
    public static final int codeSeventh = 10006;
    /** Eighth code. */
    public static final int codeEighth = 10007;
    /** Ninth code. */
    public static final int codeNinth = 10008;
    /** Tenth code. */
    public static final int codeTenth = 10009;
    /** Eleventh code. */
    public static final int codeEleventh = 10010;
    /**
     * 10011 is skipped, so codes from here on are not one step after the one before.
     */
    public static final int codeTwelfth = 10012;
    public static final int codeThirteenth = 10013;
    public static final int codeFourteenth = 10014;
    /**
     * codeLimit is 10020, so 10017 to 10020 have no names here.
     */
    public static final int codeFifteenth = 10015;
    /** Sixteenth code. */
    public static final int codeSixteenth = 10016;
}
