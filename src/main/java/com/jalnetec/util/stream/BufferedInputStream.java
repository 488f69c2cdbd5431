/*
 * Only fixes the buffer size through the constructor; all the reading is done by
 * java.io.BufferedInputStream.
 */
package com.jalnetec.util.stream;

import java.io.InputStream;

/**
 * Reads the stream it wraps in blocks of up to size bytes.
 */
public class BufferedInputStream extends java.io.BufferedInputStream
{
	public BufferedInputStream(InputStream in, int size)
	{
		super(in, size);
	}
}
