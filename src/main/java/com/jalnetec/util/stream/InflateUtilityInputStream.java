/*
 * Each realread returns as soon as the inflater produces bytes, feeding it 512-byte blocks from
 * the wrapped stream whenever it asks for input. A result of 0 means the zlib stream ended, needs
 * a dictionary or ran out of input.
 */
package com.jalnetec.util.stream;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Inflates the zlib data of the stream it wraps.
 */
public class InflateUtilityInputStream extends FilterUtilityInputStream
{
	private Inflater inflater = new Inflater();
	private byte[] input = new byte[512];

	public InflateUtilityInputStream(UtilityInputStream in)
	{
		super(in);
	}

	protected int realread(byte[] b, int off, int len) throws StreamException
	{
		if (len <= 0)
		{
			return 0;
		}
		try
		{
			while (true)
			{
				int n = inflater.inflate(b, off, len);
				if (n > 0)
				{
					return n;
				}
				if (inflater.finished() || inflater.needsDictionary())
				{
					return 0;
				}
				if (inflater.needsInput())
				{
					int read = super.realread(input, 0, input.length);
					if (read <= 0)
					{
						return 0;
					}
					inflater.setInput(input, 0, read);
				}
			}
		}
		catch (DataFormatException e)
		{
			// Corrupt zlib data comes out as a StreamException that carries the inflater's
			// message.
			throw new StreamException(e.getMessage());
		}
	}

	public void close()
	{
		inflater.end();
		super.close();
	}
}
