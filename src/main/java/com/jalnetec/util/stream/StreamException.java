/*
 * Unchecked exception, so utility stream reads can fail without callers declaring it. Each
 * constructor only hands its message or cause to RuntimeException.
 */
package com.jalnetec.util.stream;

/**
 * Raised by the utility streams when a read cannot be completed.
 */
public class StreamException extends RuntimeException
{
	public StreamException()
	{
		super();
	}

	public StreamException(String message)
	{
		super(message);
	}

	public StreamException(Throwable cause)
	{
		super(cause);
	}
}
