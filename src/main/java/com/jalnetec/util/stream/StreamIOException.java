/*
 * Narrows the cause to an IOException, which getCause then returns. It stays unchecked because it
 * extends StreamException.
 */
package com.jalnetec.util.stream;

import java.io.IOException;

/**
 * Wraps the IOException of the stream underneath a utility stream.
 */
public class StreamIOException extends StreamException
{
	public StreamIOException(IOException cause)
	{
		super(cause);
	}
}
