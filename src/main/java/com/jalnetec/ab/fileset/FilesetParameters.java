/*
 * A value holder that passes the requested fileset properties from the caller to the download or
 * status handler.
 */
package com.jalnetec.ab.fileset;

/**
 * Holds the fileset properties of a fileset download or fileset status request.
 *
 * @see FilesetHandler
 * @see FilesetStatusHandler
 */
public class FilesetParameters {

	/**
	 * The caller's array reference is kept as given, not copied, so later changes to its elements
	 * show through the getter; null stays null.
	 */
	private FilesetProperty[] filesetProperties;

	/**
	 * Creates the parameters for the given filesets
	 * @param properties the properties of the filesets to request
	 */
	public FilesetParameters(FilesetProperty[] properties) {
		this.filesetProperties = properties;
	}

	/**
	 * Returns the properties of the requested filesets
	 * @return FilesetProperty array
	 */
	public FilesetProperty[] getFilesetProperties() {
		return filesetProperties;
	}
}
