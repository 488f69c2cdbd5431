package com.jalnetec.pal.store;

import java.io.InputStream;
import java.util.Vector;

public interface IFileFactory {

	/**
	 * Sentinel returned in place of a byte count when the memory cannot be queried.
	 */
	public static final int MEMORY_NOT_AVALIABLE = -1;

	/**
	 * Progress callbacks for long asynchronous file operations; onComplete, onCancel or onError
	 * ends the operation.
	 */
	public interface  FileOperationStatusListener {
		/**
		 * This callback is invoked after operation has started
		 * 
		 * @throws NBFileOperationException NBFileOperationException
		 */
		public void onStart();

		/**
		 * This callback is invoked after data has been read from source and written to destination.
		 * 
		 * @param bytesWritten kBs written
		 * @throws NBFileOperationException NBFileOperationException
		 */
		public void onProgress(long bytesWritten);

		/**
		 * This callback is invoked after operation is complete
		 * 
		 * @throws NBFileOperationException NBFileOperationException
		 */
		public void onComplete();

		/**
		 * This callback is invoked if user has cancelled
		 * 
		 * @throws NBFileOperationException NBFileOperationException
		 */
		public void onCancel();

		/**
		 * This method is invoked if there is an error while saving a file
		 * 
		 * @param nbFileOperationException NBFileOperationException
		 */
		public void onError(NBFileOperationException nbFileOperationException);
	}

	/**
	 * Retrieves a file object from the file system using the give file path
	 * 
	 * @param path Absolute path to the file
	 * @return handle to the file object, null if file object could not be retrieved.
	 * @throws NBFileOperationException NBFileOperationException
	 */
	public File acquireFile(String path) throws NBFileOperationException;

	/**
	 * INitializes custom URIs. Gets called once per application session.
	 * 
	 * @param sar_id SAR ID
	 */
	public void addCustomURI(String sar_id);

	/**
	 * Asynchronously deletes a directory and its contents and nested directories.
	 * 
	 * @param path Absolute path to the file
	 * @param listener FileOperationStatusListener
	 */
	public void deleteDir(String path, FileOperationStatusListener listener);

	/**
	 * Reports whether external storage is present and usable; call it before the external size
	 * queries.
	 */
	public boolean externalMemoryAvailable();
	/*
	 * Creates and asynchronously saves a prefix file of the length indicated on
	 * the filesystem.
	 * The file create operation is asynchronous. This method is responsible 
	 * for taking care of any storage requirements.
	 * 
	 * @param filePath
	 *            Absolute path to the file relative to the DB folder including
	 *            the file name.
	 * @param length
	 *            Length of the prefix file to be created
	 * @throws NBFileOperationException
	 *             NBFileOperationException
	 */
	public boolean createFile(String filePath, int length);

	/**
	 * Gets the space in bytes available on the drive onto which the specified file would be written. 
	 * 
	 * @param filePath
	 *            Absolute path to the file relative to the DB folder including
	 *            the file name.
	 * @return
	 *             The space in bytes free on the specified drive.
	 * @throws NBFileOperationException
	 *             NBFileOperationException
	 */
	public long getDriverFreeSpace(String filePath);

	/**
	 * Returns number of bytes available on external SD memory card
	 * 
	 * @return Number of bytes available excluding the root ‘/’
	 */
	public long getExternalAvailableSize();
	/**
	 * Returns number of bytes used on external SD memory card
	 * 
	 * @return Number of bytes used excluding the root ‘/’
	 */
	public long getExternalOccupySize();
	
	/**
	 * Returns the whole file content as a single byte array, so the entire file is held in memory.
	 */
	public byte[] getFile (String path);

	/**
	 * Saves a file to filesystem using the give file path and optionally
	 * truncates the files length. No other file operations happen on the file.
	 * If filePath does not exist then it attempts to create the file. If the file exists
	 * then any attempts to truncate that file are ignored.
	 * 
	 * @param path Absolute path to the file relative to the DB folder including
	 *            the file name.
	 * @param data Data to be set in the file
	 * @param offset
	 *            Start offset relative to filePath, from where data needs to be
	 *            starting writing. If truncate is set to true then a value of
	 *            0 should be indicated for this.
	 * @param truncate
	 *            if 1 then truncates the filePath before performing any write
	 *            operation. if 0, then file is not truncated (used in DG for
	 *            case when the TMC file should not be truncated as it is
	 *            preloaded with data)
	 * @throws NBFileOperationException  If the file could not be written
	 */
	public boolean saveFile(String path, byte [] data, int offset, int truncate);

	
	/**
	 * Returns a positionable input stream for the file; the caller must close it.
	 */
	public FileInputStream getFileInputStream(String absFilePath);
	/**
	 * Checks if a file exists
	 * 
	 * @param path Absolute path to the file
	 * @return true if the file exists and false if it does not exist
	 * @throws NBFileOperationException NBFileOperationException
	 */
	public boolean hasFile(String path);
	
	/**
	 * Returns file size  
	 * 
	 * @param path 	Absolute path to the file relative to the DB folder including
	 *            the file name.
	 * @return File Size
	 * @throws NBFileOperationException NBFileOperationException
	 */
	public long getFileSize(String path);

	/**
	 * Returns the file content split into lines.
	 */
	public String[] getFileInLines(String absFilePath);

	/**
	 * Returns number of bytes available on internal memory card
	 * 
	 * @return Number of bytes available excluding the root ‘/’
	 */
	public long getInternalAvailableSize();
	/**
	 * Checks whether the given path refers to a directory.
	 * 
	 * @param path Absolute path to the file relative to the DB folder including
	 * 			the file name.
	 * @return true if the given path refers to a directory and false if 
	 * 			the given path does not refer to a file or a directory
	 * @throws NBFileOperationException  If the file is not a directory
	 */
	public boolean isDirectory(String path);
	
	/**
	 * Returns number of bytes used on internal memory card
	 * 
	 * @return Number of bytes used excluding the root ‘/’
	 */
	public long getInternalOccupySize();

	/**
	 * Return the millis when the file was last updated/created
	 * @param path Absolute path excluding the root ‘/’
	 * @return millis when the file was last updated/created
	 */
	public long lastUpdate(String path);

	/**
	 * 
	 * @param path directory path
	 * @return null if directory  was empty array of string with files names within that directory
	 * @throws NBFileOperationException NBFileOperationException
	 */
	public String[] list(String path);

	/**
	 * Mark all files under dirAbsPath for deletion
	 * 
	 * @param dirAbsPath Absolute path excluding the root ‘/’
	 * @return relative path: Vector <String>
	 */
    public Vector markAsDelete(String dirAbsPath);

	/**
	 * 
	 * @param path
	 *            directory Path
	 * @return Create the directories in the path if it does not exist 
	 * @throws NBFileOperationException
	 */
	public boolean mkDirs(String path);
    
    /**
     * Removes a file from the file system using the give file path
     * 
     * @param path Absolute path to the file relative to the DB folder including
	 *        the file name.
     * @throws NBFileOperationException
     */
	public boolean removeFile(String path);
	

	/**
	 * 
	 * @param oldPath existing file name 
	 * @param newPath new file name
	 * @return rename the file
	 * @throws NBFileOperationException
	 */
	public boolean renameFile(String oldPath, String newPath);

	
	/**
	 * Save data from InputStream to local file. Input stream should not be
	 * closed inside. It's user's responsibility to close stream after this
	 * routine is done. After saving file, the operation complete callback is
	 * called. 
	 * 
     * @param 	path: absolute store file name the covers file
     * @param 	strm: input stream
     * @param 	listener: callback to be called after file is written or error occures
     * @return	status code of the operation
	 */
	public int saveStreamToFile(String path, InputStream strm, FileOperationStatusListener listener);
	
	/**
	 * Updates the timestamp of the file to the current time. Returns true if
	 * successful and false if not.
	 * 
	 * @param path Absolute path of the file excluding the root ‘/’
	 *            the file name.
	 * @throws NBFileOperationException
	 *             NBFileOperationException
	 */
	public boolean touchFile(String path);
	
	/**
	 * Unzip a ZIP archive.
	 * 
	 * @param zipFile ZIP File with absolute path
	 * @param outDir    Absolute path of the folder
	 */
	public int unZipFile(String zipFile, String outDir);

}
