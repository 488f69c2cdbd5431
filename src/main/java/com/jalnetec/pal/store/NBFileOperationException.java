/*
 * Unchecked exception for file-system failures that carries an integer status code and an optional
 * wrapped exception, both read back through getters.
 */
package com.jalnetec.pal.store;

public class NBFileOperationException extends RuntimeException {
	
	public static final int FSYS_OK = 0;
	
	public static final int FSYS_FAILURE = 1;
	
	public static final int FSYS_CANCELED = 2;
	
	public static final int FSYS_OPEN_ERROR = 10;
	
	public static final int FSYS_PERMISSION_ERROR = 11;
	
	public static final int FSYS_WRITE_ERROR = 12;
	
	public static final int FSYS_NETWORK_READ_ERROR = 13;
	
	public static final int FSYS_UNZIP_READ_ERROR = 14;
	
	public static final int FSYS_CLOSE_ERROR = 15;
	
	public static final int FSYS_DELETE_ERROR = 16;
	
	public static final int FSYS_RENAME_ERROR = 17;

	/**
	 * Starts as FSYS_FAILURE, so constructors that take no code report a generic failure rather
	 * than FSYS_OK.
	 */
	private int errorCode = FSYS_FAILURE;

	/**
	 * Stays null unless a constructor that takes an Exception sets it.
	 */
	private Exception innerException = null;
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public Exception getInnerException() {
		return innerException;
	}
	
	public NBFileOperationException() {
	}

	
	public NBFileOperationException(String message) {
		super(message);
	}
	
	/**
	 * Takes its message from the wrapped exception, so a null argument throws NullPointerException
	 * at the getMessage call.
	 */
	public NBFileOperationException(Exception ex) {
		super(ex.getMessage());
		this.innerException = ex;
	}
	
	public NBFileOperationException(int errCode) {
		this.errorCode = errCode;
	}
	
	public NBFileOperationException(int errCode, String message) {
		super(message);
		this.errorCode = errCode;
	}

	public NBFileOperationException(int errCode, String message, Exception exception) {
		super(message);
		this.errorCode = errCode;
		this.innerException = exception;
	}
}
