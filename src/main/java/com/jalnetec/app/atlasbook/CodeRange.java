package com.jalnetec.app.atlasbook;

/**
 * Code range bounds.
 */
public final class CodeRange {
    /** Range lower bound. */
    public static final int rangeStart = 1000;
    /** Range upper bound. */
    public static final int rangeEnd = 1999;
}
