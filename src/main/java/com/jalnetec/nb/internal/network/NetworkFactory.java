package com.jalnetec.nb.internal.network;

import sdk.ConfigStore;
import sdk.TemplateLibraryReader;

/**
 * Factory for creating protocol readers.
 */
public class NetworkFactory {

	/**
	 * Reads the template library for the given connection context.
	 * 
	 * @param context
	 *            the connection context
	 * @return the template library
	 */
	public static ConfigStore create(ConnectionContext context) {
		return TemplateLibraryReader.readTemplateLibrary(context);
	}
}
