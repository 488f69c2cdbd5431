/*
 * Forwards every InputStream call unchanged to the wrapped socket stream.
 */
package com.jalnetec.pal.android.connection;

import java.io.IOException;
import java.io.InputStream;

public class PassThroughInputStream extends InputStream {
    private InputStream wrapped;

	public PassThroughInputStream(InputStream inputStream) {
		this.wrapped = inputStream;
	}

	/**
	 * InputStream's own available returns 0, markSupported returns false and close does nothing,
	 * so these are overridden to reach the wrapped stream instead.
	 */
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
		return wrapped.read();
	}

	public int read(byte[] buffer) throws IOException {
		return wrapped.read(buffer);
	}

	public int read(byte[] buffer, int offset, int length) throws IOException {
		return wrapped.read(buffer, offset, length);
	}

	public synchronized void reset() throws IOException {
		wrapped.reset();
	}

	public long skip(long byteCount) throws IOException {
		return wrapped.skip(byteCount);
	}
}
