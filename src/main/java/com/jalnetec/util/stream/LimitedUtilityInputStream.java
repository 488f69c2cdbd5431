/*
 * Counts the bytes handed out in position and caps each read to length minus position. Past the
 * limit, reads return 0, which is the end marker of the utility streams.
 */
package com.jalnetec.util.stream;

/**
 * Gives at most length bytes of the stream it wraps, then reads as the end of the stream.
 */
public class LimitedUtilityInputStream extends FilterUtilityInputStream
{
	private int length;
	private int position;

	public LimitedUtilityInputStream(UtilityInputStream in, int length)
	{
		super(in);
		this.length = length;
	}

	protected int realread(byte[] b, int off, int len) throws StreamException
	{
		int left = length - position;
		if (left <= 0 || len <= 0)
		{
			return 0;
		}
		int read = super.realread(b, off, Math.min(len, left));
		position += read;
		return read;
	}

	/**
	 * @return the number of bytes this stream gives in all
	 */
	public int length()
	{
		return length;
	}

	/**
	 * @return the fraction of the bytes read so far, 1.0 for an empty stream
	 */
	public float getProgress()
	{
		// A zero length would divide by zero, so it reports the stream as done. Otherwise 50 bytes
		// read of 200 gives 0.25.
		return length == 0 ? 1.0f : (float) position / length;
	}
}
