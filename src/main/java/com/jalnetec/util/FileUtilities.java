package com.jalnetec.util;

import com.jalnetec.pal.store.FileOutputStream;
import com.jalnetec.pal.store.NBFileOperationException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

/**
 * A bunch of file utilities....
 * 
 * 
 */
public final class FileUtilities {

	private FileUtilities() {
	}

	/**
	 * Stream data from the given
	 * InputStream to the given FileOutputStream.
	 * 
	 * @param networkReader the InputStream
	 * @param output  the FileOutputStream
	 * @return the number of bytes streamed
	 * @throws NBFileOperationException
	 */
	public static long streamToFile(InputStream networkReader, FileOutputStream output)
	    throws NBFileOperationException {
		try {
			int numBytesReadFromNetwork = 0;
			long totalNumberOfBytesRead = 0;
			// Data is copied in 8 KB chunks, so memory use stays fixed whatever the stream length.
			final int BUFFERSIZE = 1024 * 8; // 8K chunks
			byte[] byteArray = new byte[BUFFERSIZE];

			while (true) {
				try {
					// Read failures are wrapped here with code 13, so they stay apart from write
					// failures, which reach the outer IOException handler as code 12.
					numBytesReadFromNetwork = networkReader.read(byteArray, 0, byteArray.length);
				} catch (IOException ex) {
					throw new NBFileOperationException(NBFileOperationException.FSYS_NETWORK_READ_ERROR,
					    "error reading network stream", ex);
				}
				// A return of -1 marks end of stream, and only then does the loop end. A read of
				// zero bytes loops again.
				if (numBytesReadFromNetwork == -1) {
					break;
				}
				totalNumberOfBytesRead += numBytesReadFromNetwork;

				// write down the returned information
				output.write(byteArray, 0, numBytesReadFromNetwork);
			}

			// The flush runs only after the whole stream has been copied, so buffered bytes are
			// written before the count is returned.
			output.flush();
			return totalNumberOfBytesRead;
		} catch (InterruptedIOException ex) {
			throw new NBFileOperationException(NBFileOperationException.FSYS_CANCELED,
			    ex.getMessage(), ex);
		} catch (IOException ex) {
			throw new NBFileOperationException(NBFileOperationException.FSYS_WRITE_ERROR,
			    ex.getMessage(), ex);
		} catch (Exception ex) {
			throw new NBFileOperationException(NBFileOperationException.FSYS_FAILURE,
			    ex.getMessage(), ex);
		}
	}
}
