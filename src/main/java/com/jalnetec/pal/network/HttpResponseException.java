package com.jalnetec.pal.network;

import java.io.IOException;

/**
 * An HTTP response error occurred. 
 * 
 */
public class HttpResponseException extends IOException
{
    /**
     * Holds the wrapped exception here instead of using the standard cause chain; read it with
     * getInnerException.
     */
    private Exception cause;
    private int httpResponseCode;
    
    /**
     * Create a default exception object.
     *
     */
    public HttpResponseException()
    {
    }

    /**
     * Create an exception object with an nested exception.
     * 
     * @param innerException
     *            An Exception that is the root cause of this Exception
     */
    public HttpResponseException(Exception innerException)
    {
        // Throws NullPointerException if innerException is null.
        super(innerException.getMessage());

        cause = innerException;
    }

    /**
     * Create a new HttpResponseException with a message string.
     * 
     * @param message
     *            An exception message
     */
    public HttpResponseException(String message)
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
    public HttpResponseException(String message, Exception innerException)
    {
        super(message);

        cause = innerException;
    }
    
    /**
     * Create an exception object with a message, a nested exception and a response code.
     * 
     * @param message
     *            An exception message
     * @param innerException
     *            An Exception that is the root cause of this Exception
     * @param httpResponseCode
     *            HTTP response code
     */
    public HttpResponseException(String message, Exception innerException, int httpResponseCode)
    {
        super(message);

        cause = innerException;
        // This is the only constructor that sets the code; the other constructors leave it at 0.
        this.httpResponseCode = httpResponseCode;
    }
    
    /**
     * Returns the HTTP response code
     * 
     * @return The HTTP response code
     */
    public int getHttpResponseCode() 
    {
        return httpResponseCode;        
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
