/*
 * Refills the buffer from the wrapped stream only when everything buffered has been handed out,
 * and each read returns at most what is left in the buffer.
 */
package com.jalnetec.util.stream;

/**
 * Reads the wrapped stream in blocks of up to bufferSize bytes.
 */
public class BufferedUtilityInputStream extends FilterUtilityInputStream
{
	private byte[] buffer;
	private int count;
	private int position;

	public BufferedUtilityInputStream(UtilityInputStream in, int bufferSize)
	{
		super(in);
		// A size of 0 or less still gets a 1-byte buffer.
		buffer = new byte[bufferSize > 0 ? bufferSize : 1];
	}

	protected int realread(byte[] b, int off, int len) throws StreamException
	{
		if (len <= 0)
		{
			return 0;
		}
		if (position == count)
		{
			count = super.realread(buffer, 0, buffer.length);
			position = 0;
			if (count <= 0)
			{
				count = 0;
				return 0;
			}
		}
		int n = Math.min(len, count - position);
		System.arraycopy(buffer, position, b, off, n);
		position += n;
		return n;
	}
}
