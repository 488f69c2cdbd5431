/*
 * Reports fileset read failures through the engine's NBException type, so one catch of NBException
 * handles them along with the engine's other errors.
 */
package com.jalnetec.ab.fileset;

import com.jalnetec.nb.NBException;

/**
 * Exception raised when a fileset or its configuration data can not be read; an NBException with
 * the code of a reply that can't be parsed (66), as callers catch it among the engine's errors.
 *
 * @see FilesetHandler
 * @see Fileset
 */
public class FilesetException extends NBException {

	/**
	 * Creates a FilesetException
	 * @param message the detail message
	 */
	public FilesetException(String message) {
		// Every instance gets the same code, so only the message tells two failures apart.
		super(66, message);
	}
}
