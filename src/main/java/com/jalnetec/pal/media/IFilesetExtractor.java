package com.jalnetec.pal.media;

/**
 * Gives the bytes of the files of a fileset by name.
 */
public interface IFilesetExtractor {

	/**
	 * @return the contents of the named file of the fileset
	 */
	public byte[] getFileData(String fileName);
}
