/*
 * Joins the three inputs with colons, hashes the UTF-8 bytes with SHA-1 and returns the 20-byte
 * digest as 40 lowercase hex characters.
 */
package com.jalnetec.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Key for the data the device keeps encrypted: drawn from the device's id and number and the
 * dataset's GUID, so the same device always gets the same key.
 */
public class Encryption
{
	private Encryption()
	{
	}

	/**
	 * @return the SHA-1 of the three values, as hex
	 */
	public static String createEncryptionKey(String deviceId, String deviceNumber, String guid)
	{
		// A null argument is joined as the text null.
		String seed = deviceId + ":" + deviceNumber + ":" + guid;
		try
		{
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(seed.getBytes("UTF-8"));
			StringBuffer hex = new StringBuffer();
			for (int i = 0; i < digest.length; i++)
			{
				// OR-ing in 0x100 forces three hex digits, and substring(1) keeps the last two
				// with any leading zero; for example, byte 0x0a gives 10a and then 0a.
				hex.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e.toString());
		}
		catch (java.io.UnsupportedEncodingException e)
		{
			throw new IllegalStateException(e.toString());
		}
	}
}
