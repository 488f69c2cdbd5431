package com.jalnetec.app.atlasbook;

/**
 * Request code constants.
 */
public final class ResultCodes {

    /**
     * Distinct from requestRefresh, so a result handler can tell the two apart by
     * code alone.
     */
    public static final int requestOpenMap = 20021;

    public static final int requestSearchResult = 20030;

    /**
     * Distinct value from requestOpenMap.
     */
    public static final int requestRefresh = 20027;

    public static final int requestDetail = 20022;

    public static final int requestSettings = 20023;

    public static final int requestShare = 20024;

    public static final int requestRoute = 20025;

    public static final int requestCancel = 20026;
}
