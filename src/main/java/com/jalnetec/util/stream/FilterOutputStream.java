/*
 * Adds nothing to java.io.FilterOutputStream beyond the constructor; every write passes to out
 * unchanged.
 */
package com.jalnetec.util.stream;

import java.io.OutputStream;

/**
 * An OutputStream that hands its writes on to the stream it wraps (out).
 */
public class FilterOutputStream extends java.io.FilterOutputStream
{
	public FilterOutputStream(OutputStream out)
	{
		super(out);
	}
}
