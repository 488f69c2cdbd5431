package com.jalnetec.pal.network;

/**
 * A connection that speaks HTTP, whose reply headers can be read.
 */
public interface IHttpConnection extends IConnection
{
	/**
	 * @return the value of the named header of the reply, or null if it has none
	 */
	public String getHeaderField(String key);
}
