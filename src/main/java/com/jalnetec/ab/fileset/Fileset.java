package com.jalnetec.ab.fileset;

import com.jalnetec.pal.media.IFilesetExtractor;

/**
 * 
 * This interface defines the file set object which stores the downloaded fileset.<P>
 * 
 * This object is returned to the client by the FilesetHandler.This object serves as a file system for
 * all the files belonging to this fileset and also represents the complex configuration data associated with the fileset files.<br><br>
 *
 * The client gets the associated file-data by using getFileData.<br><br>
 * 
 * The client can get the associated configuration data by using the getConfigData method. 
 * @see FilesetHandler 
 */
public interface Fileset extends IFilesetExtractor {

	
	/**
	 * Returns the name of a particular file at a given index in the fileset.  
	 * @param index Index of the file
	 * @return String FileName
	 *  @see #getFileData(String)
	 * @throws IndexOutOfBoundsException IndexOutOfBoundsException raised
	 */
	public String getFileName(int index)throws IndexOutOfBoundsException;
	
	/**
	 * Returns a particular file as a byte array associated with a given name
	 * @param fileName Name to be looked up
	 * @return returns File contents as a byte array
	 * @see #getFileName(int)
	 */
	@Override
	public byte[] getFileData(String fileName);

	
	/**
	 * Returns the Complex Config Data, built by parsing the fileset using a template
	 * @param templateName Template name associated with the template used for generating the config data.
	 * @return Returns the complex configuration data  
	 * @throws FilesetException FilesetException raised
	 */
	public ConfigElement getConfigData(String templateName)throws FilesetException;
	
	
	/**
	 * Returns the number of files in this fileset
	 * @return Number of files in this set
	 */
	public int getFileCount();
	
	/**
	 *	Deletes this Fileset with all the associated files.
	 */
	public void delete();
	
	/**
	 * This method allows to build the any additional caches used by fileset for efficient access to config data of this fileset.
	 * @see #getConfigData(String)
	 */
	public void buildCache();
	
	/**
	 * This method allows to cleanup the caches used by fileset for efficient access to config data of this fileset.
	 * 
	 */
	public void clearCache();
	
	/**
	 * Returns the properties associated with this FileSet
	 * @return FilesetProperty The fileset properties associated with this fileset.
	 */
	public FilesetProperty getProperty();
	
	/**
	 * Sets the flag indicating whether the fileset needs to be updated.
	 * 
	 * @param flag The update required flag to be set
	 */
	public void setUpdateRequired(boolean flag);
}
