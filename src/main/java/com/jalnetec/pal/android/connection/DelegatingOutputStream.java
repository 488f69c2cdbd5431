/*
 * Forwards every write, flush and close unchanged to a wrapped stream; the array overloads are
 * overridden so bulk writes reach the target in one call instead of OutputStream's default
 * byte-by-byte loop.
 */
package com.jalnetec.pal.android.connection;

import java.io.IOException;
import java.io.OutputStream;

public class DelegatingOutputStream extends OutputStream {

	private OutputStream target;

	public DelegatingOutputStream(OutputStream target) {
		this.target = target;
	}
	
	@Override
	public void close() throws IOException {
		target.close();
	}

	@Override
	public void flush() throws IOException {
		target.flush();
	}

	@Override
	public void write(int i) throws IOException {	
		target.write(i);
	}

	@Override
	public void write(byte[] b) throws IOException {
		target.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		target.write(b, off, len);
	}
}
