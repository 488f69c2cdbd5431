package com.jalnetec.pal.network;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IConnection
{
	/**
	 * Prefix for raw socket URLs, for use with ConnectionUtil.
	 */
	public static final String SCHEME_SOCKET = "socket://";

	/**
	 * Close the connection.
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException;

	/**
	 * Retrieve the network type that is being used for this connection.
	 * 
	 * @return the network type that is being used for this connection
	 */
	public String getNetworkType();
	
	/**
	 * Open and return an input stream for a connection.
	 * @return an input stream
	 * @throws IOException - if an I/O error occurs
	 */
	public InputStream openInputStream() throws IOException;

	/**
	 * Open and return an output stream for a connection.
	 * @return an output stream 
	 * @throws IOException - if an I/O error occurs
	 */
	public OutputStream openOutputStream() throws IOException;
}
