/*
 * Wraps a body stream and adds each byte read to the owning AndroidConnection's bytesRead. At end
 * of stream it compares that count with the connection's contentLength. It throws IOException if
 * fewer bytes arrived, e.g. when 80 of 100 have been read and -1 comes back.
 */
package com.jalnetec.pal.android.connection;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {

	private InputStream wrapped;

	final AndroidConnection connection;

	public CountingInputStream(AndroidConnection connection,
			InputStream inputStream) {
		this.connection = connection;
		this.wrapped = inputStream;
	}

	/**
	 * Also passes when more bytes than contentLength were read.
	 */
	private void verifyComplete() throws IOException {
		if (connection.bytesRead < connection.contentLength) {
			throw new IOException();
		}
	}

	public int available() throws IOException {
		return wrapped.available();
	}

	public void close() throws IOException {
		wrapped.close();
	}

	public void mark(int readLimit) {
		wrapped.mark(readLimit);
	}

	public boolean markSupported() {
		return wrapped.markSupported();
	}

	public int read() throws IOException {
		int size = wrapped.read();
		if (size == -1) {
			verifyComplete();
		} else {
			++connection.bytesRead;
		}
		return size;
	}

	public int read(byte[] buffer) throws IOException {
		int size = wrapped.read(buffer);
		if (size == -1) {
			verifyComplete();
		} else {
			connection.bytesRead += size;
		}
		return size;
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		int size = wrapped.read(buffer, offset, length);
		if (size == -1) {
			verifyComplete();
		} else {
			connection.bytesRead += size;
		}
		return size;
	}

	public synchronized void reset() throws IOException {
		wrapped.reset();
	}

	public long skip(long byteCount) throws IOException {
		return wrapped.skip(byteCount);
	}

}
