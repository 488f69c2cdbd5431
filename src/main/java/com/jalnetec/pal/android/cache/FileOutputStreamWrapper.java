/*
 * Adapts a java.io.FileOutputStream to the store layer's FileOutputStream type. Writes, flush and
 * close go straight to the stream, while reading and setting the position go through the stream's
 * FileChannel.
 */
package com.jalnetec.pal.android.cache;

import com.jalnetec.pal.store.FileOutputStream;
import com.jalnetec.pal.store.NBFileOperationException;

import java.io.File;
import java.io.IOException;

public class FileOutputStreamWrapper extends FileOutputStream {
	
	private java.io.FileOutputStream stream;

	public FileOutputStreamWrapper(File file) {
		try {
			stream = new java.io.FileOutputStream(file);
		} catch (Exception e) {
			// Any failure to open the file is rethrown as NBFileOperationException with the
			// FSYS_OPEN_ERROR code and the file's URI, so callers never see an IOException from
			// the constructor.
			throw new NBFileOperationException(NBFileOperationException.FSYS_OPEN_ERROR, "Can't open FileOuputStream" + file.toURI(), e);
		}
	}

	@Override
	public void close() throws IOException {
		stream.close();
	}

	@Override
	public void flush() throws IOException {
		stream.flush();
	}

	@Override
	public long getPosition() throws IOException {
		return stream.getChannel().position();
	}

	@Override
	public void setPosition(long pos) throws IOException {
		// The stream and its channel share one file position, so the next write lands at pos.
		stream.getChannel().position(pos);
	}

	@Override
	public void write(int b) throws IOException {
		stream.write(b);
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		stream.write(buffer);
	}

	@Override
	public void write(byte[] buffer, int offset, int count) throws IOException {
		stream.write(buffer, offset, count);
	}


}
