package com.jalnetec.ab.fileset;

import java.io.InputStream;

/**
 * Supplies the template library used to build the configuration data of the filesets.
 *
 * @see FilesetHandler
 */
public interface FilesetTemplateReader {

	/**
	 * Returns the stream of the fileset template library.
	 * @return InputStream of the template
	 */
	public InputStream getFilesetTemplateStream();
}
