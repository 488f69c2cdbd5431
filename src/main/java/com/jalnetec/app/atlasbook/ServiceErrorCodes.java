/*
 * Holds service error codes as int constants. The nine specific codes, 90001 to 90009, all fall
 * inside the declared range of 90000 to 99999.
 */
package com.jalnetec.app.atlasbook;

/**
 * This class defines the general service related error codes.
 *
 */
public final class ServiceErrorCodes {


	//=== Service code range from 90000 to 99999 ===//
	public static final int SERVICE_ERROR_START = 90000;
	/**
	 * A check using START and END as inclusive bounds accepts all nine codes below. 90000 itself
	 * is only the range start and is not one of them.
	 */
	public static final int SERVICE_ERROR_END = 99999;
	public static final int SERVICE_AUTH_FAILED = 90001;
	public static final int SERVICE_QUOTA_EXCEEDED = 90002;
	public static final int SERVICE_BAD_REQUEST = 90003;
	public static final int SERVICE_SERVER_ERROR = 90004;
	public static final int SERVICE_UNAVAILABLE = 90005;
	public static final int SERVICE_TIMEOUT = 90006;
	public static final int SERVICE_NOT_FOUND = 90007;
	public static final int SERVICE_CONFLICT = 90008;
	public static final int SERVICE_RETRY_LATER = 90009;


}
