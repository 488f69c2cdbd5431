/*
 * Unchecked store exception that keeps its cause in its own field and returns it from getCause.
 */
package com.jalnetec.pal.store;

public class NimStoreException extends RuntimeException {

	private Throwable cause = null;

	public NimStoreException() {
	}

	public NimStoreException(String message) {
		super(message);
	}
	
	/**
	 * Takes the message from the cause, so the cause must not be null.
	 */
	public NimStoreException(Throwable cause) {
		super(cause.getMessage());
		this.cause = cause;
	}
	
	public NimStoreException(String message, Throwable cause) {
		super(cause.getMessage());
		this.cause = cause;
	}
	
	@Override
	public Throwable getCause() {
		return this.cause;
	}
}
