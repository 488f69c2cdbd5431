/*
 * A StreamException with no message, told apart from other stream failures only by its type.
 */
package com.jalnetec.util.stream;

/**
 * Raised when a utility stream has no more bytes to give.
 */
public class StreamEOFException extends StreamException
{
	public StreamEOFException()
	{
		super();
	}
}
