package com.jalnetec.app.atlasbook;

/**
 * A container class for the download related error codes.
 * 
 */
public final class NetworkErrorCodes {

	public static final int DOWNLOAD_FAILED = 50031;
	/**
	 * Error codes are compared against this start value, so it must stay equal to the lowest
	 * download error code.
	 */
	public static final int DOWNLOAD_ERROR_START = DOWNLOAD_FAILED;
    /**
     * This value lies outside the 50031 to 50034 run.
     */
    public static final int DOWNLOAD_CANCELED = 50040;


    public static final int DOWNLOAD_RETRY = 50032;
	public static final int DOWNLOAD_TIMEOUT = 50033;
    public static final int DOWNLOAD_NO_NETWORK = 50034;

}
