package com.jalnetec.pal.network;

import java.io.IOException;

/**
 * A file or directory is either inaccessible or does not exist. For example:
 * 
 * <ul>
 * <li>on BlackBerry, the FileNotFoundException can be thrown when the 
 *     FileConnection's create method is called with an incorrect path. For example,
 *     directories in the path might not exist.</li>
 * <li>the file is open in an incompatible mode or an improper path.</li>
 * <li>the file is opened in a read mode but the file does not exist.</li>
 * <li>the requested file is inaccessible due to a permission restriction or device 
 *     error.</li>
 * </ul> 
 * 
 */
public class NBFileNotFoundException extends IOException
{
    /**
     * Stored separately from Throwable's cause and returned only through getInnerException.
     */
    private Exception cause;
    
    /**
     * Create a default exception object.
     *
     */
    public NBFileNotFoundException()
    {
    }

    /**
     * Create an exception object with an nested exception.
     * 
     * @param innerException
     *            An Exception that is the root cause of this Exception
     */
    public NBFileNotFoundException(Exception innerException)
    {
        // A null innerException throws NullPointerException here.
        super(innerException.getMessage());

        cause = innerException;
    }

    /**
     * Create a new NBFileNotFoundException with a message string.
     * 
     * @param message
     *            An exception message
     */
    public NBFileNotFoundException(String message)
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
    public NBFileNotFoundException(String message, Exception innerException)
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
