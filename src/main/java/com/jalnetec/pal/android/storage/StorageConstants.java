/*
 * Holds constants only; the private constructor keeps it from being instantiated.
 */
package com.jalnetec.pal.android.storage;

/**
 * Names of the files the application keeps in its private storage.
 */
public final class StorageConstants {

	/**
	 * The saved session, removed when the application's data is reset.
	 */
	public static final String SESSION_FILE = "session";

	private StorageConstants() {
	}
}
