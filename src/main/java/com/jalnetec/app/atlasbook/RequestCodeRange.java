package com.jalnetec.app.atlasbook;

/**
 * Holds the reserved request code bounds, 2000 to 2999 inclusive.
 */
public final class RequestCodeRange {
	//=== RequestCode reserved values from 2000 to 2999 ===//
	public static final int REQUEST_CODE_START = 2000;
	public static final int REQUEST_CODE_END = 2999;
}
