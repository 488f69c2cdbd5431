/*
 * A subclass changes the data by overriding realread and calling super.realread to reach the next
 * stream in the chain; close always closes that stream too.
 */
package com.jalnetec.util.stream;

/**
 * Hands every read and the close on to the stream it wraps; subclasses change what passes.
 */
public class FilterUtilityInputStream extends UtilityInputStream
{
	protected UtilityInputStream in;

	public FilterUtilityInputStream(UtilityInputStream in)
	{
		this.in = in;
	}

	protected int realread(byte[] b, int off, int len) throws StreamException
	{
		return in.realread(b, off, len);
	}

	public void close()
	{
		in.close();
	}
}
