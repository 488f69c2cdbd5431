/*
 * Holds the two ends of a code block, 3000 and 3999. Counted inclusively, that is 1000 codes.
 */
package com.jalnetec.app.atlasbook;

public final class	RequestCodeRange3000 {
	public static final int START_CODE = 3000;
	public static final int END_CODE   = 3999;
}
