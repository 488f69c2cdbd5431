/*
 * A singleton created lazily in the synchronized getInstance. decode hands the bytes to the JDK
 * MIME Base64 decoder and turns its IllegalArgumentException on bad input into an IOException.
 */
package com.jalnetec.util.stream;

import java.io.IOException;

/**
 * Decodes Base64 text (line breaks and other characters outside the alphabet are passed over).
 */
public class Base64Decoder
{
	private static Base64Decoder instance;

	public static synchronized Base64Decoder getInstance()
	{
		if (instance == null)
		{
			instance = new Base64Decoder();
		}
		return instance;
	}

	private Base64Decoder()
	{
	}

	public byte[] decode(byte[] data) throws IOException
	{
		try
		{
			return java.util.Base64.getMimeDecoder().decode(data);
		}
		catch (IllegalArgumentException e)
		{
			throw new IOException("bad base64 data: " + e.getMessage());
		}
	}
}
