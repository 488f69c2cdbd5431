package com.jalnetec.ab.fileset;

/**
 * Exception raised when a fileset or its configuration data can not be read.
 *
 * @see FilesetHandler
 * @see Fileset
 */
public class FilesetException extends Exception {

	/**
	 * Creates a FilesetException
	 * @param message the detail message
	 */
	public FilesetException(String message) {
		super(message);
	}
}
