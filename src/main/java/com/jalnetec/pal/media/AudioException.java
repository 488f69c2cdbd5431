/*
 * Audio failure that carries an integer code, normally one of the ERROR_ constants; setErrorCode
 * accepts any value.
 */
package com.jalnetec.pal.media;

public class AudioException extends Exception
{
    public static final int ERROR_ENCODING = 1;
    public static final int ERROR_RECORDING = 2;
    public static final int ERROR_INVALID_PARAMS = 3;
	private int errorCode;

	public AudioException(int errorCode) {
	    this.errorCode=errorCode;
	}

	public int getErrorCode()
	{
	    return errorCode;
	}

	public void setErrorCode(int code)
	{
	    errorCode=code;
	}
}
