/*
 * Adds nothing to java.io.FilterInputStream beyond the constructor; subclasses here override its
 * reads.
 */
package com.jalnetec.util.stream;

import java.io.InputStream;

/**
 * An InputStream that hands its reads on to the stream it wraps (in).
 */
public class FilterInputStream extends java.io.FilterInputStream
{
	public FilterInputStream(InputStream in)
	{
		super(in);
	}
}
