package com.jalnetec.pal.store;

/**
 * Platform-neutral handle to one file or directory; each store implementation supplies the
 * concrete behaviour.
 */
public abstract class File {
	/**
	 * Opaque slot for implementation data; this class never reads or interprets it.
	 */
	protected Object customData;
	
	public Object getCustomData() {
		return customData;
	}
	public void setCustomData(Object customData) {
		this.customData = customData;
	}
	public abstract boolean exists();
	public abstract boolean mkdirs();
	
	public abstract long fileSize() throws NBFileOperationException;
	
	public abstract boolean isDirectory() throws NBFileOperationException;
	
	public abstract void create() throws NBFileOperationException;
	
	/**
	 * Cuts the file to the given length in bytes.
	 */
	public abstract void truncate(long offset) throws NBFileOperationException;
	
	/**
	 * Open file output stream.
	 * 
	 * @return file output stream
	 * @throws NBFileOperationException 
	 */
	public abstract FileOutputStream openFileOutputStream() throws NBFileOperationException;
	
	/**
	 * Open file input stream.  If the Store object
	 * (the IFileFactory implementer) does not support multiple
	 * connections, openInputStream will close any previous open file output stream
	 * 
	 * @return file input stream
	 * @throws NBFileOperationException NBFileOperationException
	 */
	public abstract FileInputStream openFileInputStream() throws NBFileOperationException;
	
	/**
	 * Get absolute path
	 * 
	 * @return absolute file path
	 */
	public abstract String getAbsolutePath();
	
	/**
	 * Get file name
	 * 
	 * @return file name
	 */
	public abstract String getName();
	
	/**
	 * Close file
	 * 
	 * @throws NBFileOperationException NBFileOperationException
	 */
	public abstract void close() throws NBFileOperationException;
}
