/*
 * Keeps a count of the bytes left and lowers it by what each read or skip actually delivered.
 * Every request is capped to that count, so a read of 100 with 10 left asks the wrapped stream for
 * only 10.
 */
package com.jalnetec.util.stream;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gives at most length bytes of the stream it wraps, then reads as the end of the stream.
 */
public class LimitedInputStream extends FilterInputStream
{
	private long left;

	public LimitedInputStream(InputStream in, long length)
	{
		super(in);
		left = length;
	}

	public int read() throws IOException
	{
		if (left <= 0)
		{
			return -1;
		}
		int b = in.read();
		if (b != -1)
		{
			left--;
		}
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		if (left <= 0)
		{
			return -1;
		}
		int read = in.read(b, off, (int) Math.min(len, left));
		if (read > 0)
		{
			left -= read;
		}
		return read;
	}

	public long skip(long n) throws IOException
	{
		long skipped = in.skip(Math.min(n, left));
		left -= skipped;
		return skipped;
	}

	public int available() throws IOException
	{
		return (int) Math.min(in.available(), left);
	}

	public boolean markSupported()
	{
		// Mark and reset are refused because reset would not restore left.
		return false;
	}
}
