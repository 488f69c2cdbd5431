/*
 * Six consecutive integer error codes, 40000 through 40005, held as shared constants.
 */
package com.jalnetec.app.atlasbook;

public final class ErrorCodes {

	public static final int ERROR_CODE_FIRST = 40000;

	public static final int ERROR_CODE_SECOND = 40001;

	public static final int ERROR_CODE_THIRD = 40002;

	public static final int ERROR_CODE_FOURTH = 40003;

	public static final int ERROR_CODE_FIFTH = 40004;

	public static final int ERROR_CODE_SIXTH = 40005;
}
