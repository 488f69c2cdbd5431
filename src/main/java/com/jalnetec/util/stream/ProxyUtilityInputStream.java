/*
 * Adapts any InputStream to the realread contract: the -1 end marker becomes 0, and each
 * IOException is wrapped in a StreamIOException.
 */
package com.jalnetec.util.stream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A UtilityInputStream over a plain InputStream (or a byte array); the end of the stream reads as 0
 * and its IOExceptions come out as StreamIOException.
 */
public class ProxyUtilityInputStream extends UtilityInputStream
{
	private InputStream in;

	public ProxyUtilityInputStream(InputStream in)
	{
		this.in = in;
	}

	public ProxyUtilityInputStream(byte[] data)
	{
		// The byte-array form reads the array through a ByteArrayInputStream.
		this(new ByteArrayInputStream(data));
	}

	protected int realread(byte[] b, int off, int len) throws StreamException
	{
		try
		{
			int read = in.read(b, off, len);
			return read < 0 ? 0 : read;
		}
		catch (IOException e)
		{
			throw new StreamIOException(e);
		}
	}

	/**
	 * An IOException on close is swallowed, so close never throws.
	 */
	public void close()
	{
		try
		{
			in.close();
		}
		catch (IOException e)
		{
			// do nothing
		}
	}
}
