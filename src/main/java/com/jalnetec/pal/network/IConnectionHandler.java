package com.jalnetec.pal.network;

import java.io.IOException;

public interface IConnectionHandler
{
    /**
     * Explicitly close the connection handler.
     */
    public void destroy();
	
	/**
	 * Opens a general connection described by connConfig; may throw SecurityException when access
	 * is refused.
	 */
	public IConnection openConnection(IConnectionConfig connConfig)
			throws IOException, SecurityException;

	/**
	 * 
	 * Open and return an HTTP connection for communicating with an HTTP server. The HTTP connection is used to send a
	 * request to the server and read the server's response.
	 * 
	 * @param connConfig
	 *            the connection configuration
	 * @return the HTTP connection
	 * @throws IOException
	 *             if an I/O error during the connection occurs
	 * 
	 */
	public IHttpConnection openHttpConnection(IConnectionConfig connConfig)
			throws IOException, SecurityException;

}
