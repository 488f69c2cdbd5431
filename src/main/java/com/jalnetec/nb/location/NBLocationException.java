/*
 * A checked exception carrying one integer error code, with the known codes kept as constants. The
 * code starts at 0, which is the value of ERROR_SUCCESS, and only the constructor sets it.
 */
package com.jalnetec.nb.location;

public class NBLocationException extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	public static final int ERROR_SUCCESS = 0; 
	public static final int ERROR_NET_GENERAL_FAILURE = 2000;
	public static final int INTERNAL_SERVER_ERROR = 4003;
	
	public static final int NBI_ERROR9001					 						= 9001; 
	/**
	 * This equals ERROR_NET_GENERAL_FAILURE, so the two names cannot be told apart when comparing
	 * codes.
	 */
	public static final int NBI_NETWORK_ERROR2000  							= 2000;
	public static final int NBI_ERROR_NO_LOCATION_AVAILABLE			= 9030;
	public static final int NBI_ERROR_GPS_TIMEOUT                          = 9031;
	public static final int NBI_ERROR_NETWORK_TIMEOUT                      = 9032;
	public static final int NBI_ERROR_GPS_TURNED_OFF                       = 9033;
	public static final int NBI_ERROR_LOCATION_SETTING_OFF                 = 9035;

	private final static int INTERNAL_ERROR_CODE = 4003;

	
	private int errorCode = 0; 
	
	public NBLocationException(int errorCode) {
		this.errorCode = errorCode;
	}
	
	public int getErrorCode() {
		return this.errorCode;
	}
}
