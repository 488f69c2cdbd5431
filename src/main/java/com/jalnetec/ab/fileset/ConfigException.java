/*
 * Checked exception that carries only a detail message and has no error code, unlike
 * FilesetException.
 */
package com.jalnetec.ab.fileset;

/**
 * Exception raised when a value or an element can not be read from a {@link ConfigElement}.
 */
public class ConfigException extends Exception {

	/**
	 * Creates a ConfigException
	 * @param message the detail message
	 */
	public ConfigException(String message) {
		super(message);
	}
}
