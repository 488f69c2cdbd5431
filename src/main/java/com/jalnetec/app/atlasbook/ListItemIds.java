package com.jalnetec.app.atlasbook;

/**
 * Item identifier constants.
 */
public final class ListItemIds {

    /** Base item identifier. */
    public static final int itemBase = 50000;
    /** Second item identifier. */
    public static final int itemSecond = 50001;
    /** Third item identifier. */
    public static final int itemThird = 50002;
    /** Fourth item identifier. */
    public static final int itemFourth = 50003;
    /** Fifth item identifier. */
    public static final int itemFifth = 50004;
    /** Sixth item identifier. */
    public static final int itemSixth = 50005;
    /** Seventh item identifier. */
    public static final int itemSeventh = 50006;
    /** Eighth item identifier. */
    public static final int itemEighth = 50007;
    /** Ninth item identifier. */
    public static final int itemNinth = 50008;
    /** Tenth item identifier. */
    public static final int itemTenth = 50009;
    /** Eleventh item identifier. */
    public static final int itemEleventh = 50010;
    /** Twelfth item identifier. */
    public static final int itemTwelfth = 50011;
    /** Thirteenth item identifier. */
    public static final int itemThirteenth = 50012;
    /** Fourteenth item identifier. */
    public static final int itemFourteenth = 50013;
}
