/*
 * XORs every byte given to either write method with the next key byte and passes the result to the
 * wrapped stream; keyIndex keeps counting across calls until resetKeyIndex sets it back to 0.
 */
package com.jalnetec.util.stream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * XORs every written byte with a repeating key: t[i] = s[i] ^ k[(start + i) % k.length].
 */
public class XorOutputStream extends FilterOutputStream
{
	private byte[] key; 
	private int keyIndex;
	
	public XorOutputStream(OutputStream out, byte[] key)
	{
		this(out, key, 0);
	}
	
	public XorOutputStream(OutputStream out, byte[] key, int initialKeyIndex)
	{
		super(out);
		this.key = key;
		keyIndex = initialKeyIndex;
	}
	
	public void resetKeyIndex()
	{
		keyIndex = 0;
	}
	
	@Override
	public void write(int b) throws IOException
	{
		out.write(b ^ key[keyIndex++ % key.length]);
	}
	
	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		// Masked bytes go into a fresh array, so the caller's buffer is left unchanged.
		byte[] data = new byte[len];
		
		for (int x = 0; x < len; x++)
		{
			data[x] = (byte)(b[off + x] ^ key[keyIndex++ % key.length]);
		}
		
		out.write(data);
	}
}
