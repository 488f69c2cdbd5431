package com.jalnetec.pal.network;

import java.io.IOException;

/**
 * The IP address of a host could not be determined. For example, the host name
 * provided could not be translated into an IP address.
 * 
 */
public class NBUnknownHostException extends IOException
{
    /**
     * Stored separately from Throwable's cause and returned only through getInnerException.
     */
    private Exception cause;
    
    /**
     * Create a default exception object.
     *
     */
    public NBUnknownHostException()
    {
    }

    /**
     * Create an exception object with an nested exception.
     * 
     * @param innerException
     *            An Exception that is the root cause of this Exception
     */
    public NBUnknownHostException(Exception innerException)
    {
        // A null innerException throws NullPointerException here.
        super(innerException.getMessage());

        cause = innerException;
    }

    /**
     * Create a new NBUnknownHostException with a message string.
     * 
     * @param message
     *            An exception message
     */
    public NBUnknownHostException(String message)
    {
        super(message);
    }

    /**
     * Create an exception object with a message and nested exception.
     * 
     * @param message
     *            An exception message
     * @param innerException
     *            An Exception that is the root cause of this Exception
     */
    public NBUnknownHostException(String message, Exception innerException)
    {
        super(message);

        cause = innerException;
    }

    /**
     * Returns the inner exception which is the root cause of this exception.
     * 
     * @return The inner exception
     */
    public Exception getInnerException()
    {
        return cause;
    }
}
