/*
 * Wraps a java.io.File behind the platform File API, turning failures into
 * NBFileOperationException and logging them only in debug builds. Input and output streams are
 * made lazily on first request and cached, so repeated open calls return the same object. close()
 * closes whichever streams were opened and then drops the file reference that the other methods
 * rely on, so it is meant to be the last call on the object.
 */
package com.jalnetec.pal.android.cache;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.pal.store.File;
import com.jalnetec.pal.store.FileInputStream;
import com.jalnetec.pal.store.FileOutputStream;
import com.jalnetec.pal.store.NBFileOperationException;

import java.io.IOException;
import java.nio.channels.FileChannel;

public class AndroidFile extends File {
	private java.io.File file;
    private FileOutputStream outputStream;
    private FileInputStream inputStream;
    /**
     * Assigned only when BuildConfig.DEBUG is true and null otherwise, which is why every use sits
     * inside the same check.
     */
    private IDebug debug;
	
	public AndroidFile(String fileName) {
		super();
        if(BuildConfig.DEBUG){
            debug = Debug.getDebug(Debug.DEBUG_SOURCE_STORE);
        }
		try {
			// Building a java.io.File does not touch the disk, so a missing file still succeeds
			// here; the main failure caught is a NullPointerException for a null name, reported as
			// FSYS_OPEN_ERROR.
			file = new java.io.File(fileName);
		} catch (Exception exc) {
            if(BuildConfig.DEBUG){
                debug.severe("Can't open file to " + fileName + " due to " + exc.getMessage());
            }
			throw new NBFileOperationException(NBFileOperationException.FSYS_OPEN_ERROR,
					"Can't open file to " + fileName + " due to " + exc.getMessage(),
					exc);
		}
	}

	/**
	 * Each stream is closed in its own try block, so a failing output close is logged and the
	 * input stream is still closed.
	 */
	public void close() {
        try {
            if(outputStream != null){
                outputStream.close();
            }
        } catch(IOException ioException) {
            if(BuildConfig.DEBUG){
                debug.severe("Exception is thrown in File.close() API " + ioException.getMessage());
            }
        }
        try {    
            if(inputStream != null){
                inputStream.close();
            } 
        } catch(IOException ioException) {
            if(BuildConfig.DEBUG){
                debug.severe("Exception is thrown in File.close() API " + ioException.getMessage());
            }
        }
		file = null;
	}

	public void create() {
		try {
			// createNewFile returns false when the file already exists; that result is ignored, so
			// creating an existing file is not an error.
			file.createNewFile();
		} catch (Exception exc) {
            if(BuildConfig.DEBUG){
                debug.severe("Exception is thrown in File.create() API " + exc.getMessage());
            }
			throw new NBFileOperationException(NBFileOperationException.FSYS_FAILURE,
					"Exception is thrown in File.create() API " + exc.getMessage(),
					exc);
		}
	}

	public boolean exists() {
		// Unlike the other queries, failures here are swallowed and reported as false rather than
		// thrown.
		boolean result = false;
		try {
			result = file.exists();
		} catch (Exception exc) {
            if(BuildConfig.DEBUG){
                debug.severe("Exception is thrown in File.exists() API " + exc.getMessage());
            }

		}
		return result;
	}

	public long fileSize() {
		try {
			// java.io.File.length returns 0 for a missing file instead of throwing, so a zero size
			// does not prove the file exists.
			return file.length();
		} catch (Exception exc) {
            if(BuildConfig.DEBUG){
                debug.severe("Exception is thrown in File.getSize() API " + exc.getMessage());
            }
			throw new NBFileOperationException(NBFileOperationException.FSYS_FAILURE,
					"Exception is thrown in File.getSize() API " + exc.getMessage(),
					exc);
		}
	}

	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}

	public String getName() {
		return file.getName();
	}

	public boolean isDirectory() {
		try {
			return file.isDirectory();
		} catch (Exception exc) {
            if(BuildConfig.DEBUG){
                debug.severe("Exception is thrown in File.isDirectory() API " + exc.getMessage());
            }
			throw new NBFileOperationException(NBFileOperationException.FSYS_FAILURE,
					"Exception is thrown in File.isDirectory() API " + exc.getMessage(),
					exc);
		}
	}

	public boolean mkdirs() {
		// Failures are reported only by the false result, which is also returned when the
		// directory already exists; nothing is thrown.
		return file.mkdirs();
	}

	public FileInputStream openFileInputStream() {
        // Created once and reused, so every caller shares one stream and its read position.
        if(inputStream == null){
		    inputStream = new JavaFileInputStream(file);
        }
        return inputStream;
	}

	public FileOutputStream openFileOutputStream() {
        if(outputStream == null){
            outputStream = new FileOutputStreamWrapper(file);
        }
        return outputStream;
	}

	/**
	 * FileChannel.truncate only shrinks: a 100-byte file truncated to 40 keeps bytes 0 to 39,
	 * while an offset of 100 or more leaves it unchanged; a negative offset raises
	 * IllegalArgumentException, which is rethrown as FSYS_FAILURE.
	 */
	public void truncate(long byteOffset) {
    	java.io.RandomAccessFile fi = null;
    	try {
    		// a read-only channel cannot be truncated, so open the file for writing
    		fi = new java.io.RandomAccessFile(file, "rw");
    		FileChannel channel = fi.getChannel();
    		channel.truncate(byteOffset);
    	} catch (Exception exc) {
            if(BuildConfig.DEBUG){
                debug.severe("Exception is thrown in File.truncate() API " + exc.getMessage());
            }
			throw new NBFileOperationException(NBFileOperationException.FSYS_FAILURE,
					"Exception is thrown in File.truncate() API " + exc.getMessage(),
					exc);
    	} finally {
    		// Closing the RandomAccessFile also closes its channel; a close failure is only
    		// logged, so it never replaces an exception already thrown from the try block.
    		try {
				if(fi != null) {
					fi.close();
				}
			} catch (IOException ioException) {
                if(BuildConfig.DEBUG){
                    debug.severe("Exception is thrown in File.truncate API " + ioException.getMessage());
                }
			}
    	}
	}
}
