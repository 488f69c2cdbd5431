package com.jalnetec.util.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import sdk.ByteCodec;

/**
 * Base for byte streams whose subclasses supply realread; every read helper here turns a zero-byte
 * read into StreamEOFException instead of returning 0.
 */
public abstract class UtilityInputStream
{
	// one-byte buffer used by readByte and readCString
	byte[] scratch = new byte[1];


	/**
	 * Reads up to len bytes into b starting at off.
	 * 
	 * @return number of bytes read, 0 at the end of the stream
	 */
	protected abstract int realread(byte[] b, int off, int len) throws StreamException;
	
	public abstract void close();
	
	/**
	 * Read from the stream, but consume everything from the stream. This should
	 * advance the stream to EOF provided the input was valid.
	 */
	public void drain() throws StreamException
	{
		// The loop ends only through StreamEOFException; any other StreamException propagates with
		// the stream partly consumed.
		try
		{
			while (true)
			{
				readByte();
			}
		}
		catch (StreamEOFException e)
		{
			return;
		}
	}

	///////////////////////////// STREAM I/O /////////////////////////////
	/**
	 * Read from the stream into the array, starting at index 0 of the array.
	 * 
	 * @param buf
	 *            where the read data will be copied
	 * @return number of bytes actually read 
	 */
	public int read(byte[] buf) throws StreamException
	{
		return read(buf, 0, buf.length);
	}
	/**
	 * Read from the stream into the array, "offset" is the index into the
	 * array that receives the first byte read
	 * 
	 * @param buf
	 *            where the read data will be copied
	 * @return number of bytes actually read 
	 */
	public int read(byte[] buf, int offset) throws StreamException
	{
		return read(buf, offset, buf.length - offset);
	}
	/**
	 * Read from the stream into the array, "offset" is the index into the
	 * array that receives the first byte read and len is how many bytes you want to read.
	 * 
	 * @param buf
	 *            where the read data will be copied
	 * @return number of bytes actually read 
	 */
	public int read(byte[] buf, int offset, int len) throws StreamException
	{
		int retval = realread(buf, offset, len);
		// A zero return from realread means end of stream, so callers never see 0 and must catch
		// StreamEOFException instead.
		if (retval == 0)
		{
			throw new StreamEOFException();
		}
		return retval;
	}
	/**
	 * Read from the stream into an array.
	 * 
	 * @return array with total stream contents 
	 */
	public byte[] read() throws StreamException
	{
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		byte[] tmp = new byte[500];
		int cnt = 0;
		boolean eof = false;
		while (!eof)
		{
			try
			{
				// End of stream is signalled by the exception, not by cnt, so eof is set in the
				// catch and the last buffer is not written twice.
				cnt = read(tmp);
			}
			catch (StreamEOFException e)
			{
				eof = true;
			}
			if (!eof)
			{
				bout.write(tmp, 0, cnt);
			}
		}
		byte[] ret = bout.toByteArray();
		try
		{
			bout.close();
		}
		catch(IOException e)
		{
			// do nothing
		}
		return ret;
	}
	///////////////////////////// UNSIGNED INTS /////////////////////////////
	/**
	 * Read a big-endian unsigned int made of len bytes
	 * @return the unsigned value
	 */
	public long readBEuint(int len) throws StreamException
	{
		// len bytes are read as a unit; for len 2 and bytes 0x01 0x02 the result is 258, given
		// big-endian unpacking.
		byte[] x = readBytes(len);
		return ByteCodec.unpackBigEndian(x);
	}
	//////////////////////// BASIC BYTE FUNCTIONS ////////////////////////
	/**
	 * Read a a byte
	 * 
	 * @return the byte
	 */
	public byte readByte() throws StreamException
	{
		readFully(scratch);
		return scratch[0];
	}
	/**
	 * Read a an array of bytes
	 * 
	 * @return the array of bytes
	 */
	public byte[] readBytes(int len) throws StreamException
	{
		byte[] ret = new byte[len];
		readFully(ret);
		return ret;
	}
	///////////////////////////// STRINGS /////////////////////////////
	/**
	 * Read a NULL terminated string
	 * 
	 * @return the String
	 */
	public String readCString() throws StreamException
	{
		StringBuffer ret = new StringBuffer();

		while (true)
		{
			readFully(scratch);
			// A zero byte ends the string and is consumed but not appended; end of stream before
			// it throws StreamEOFException.
			if (scratch[0] == 0)
			{
				break;
			}
			// Each byte becomes one char, so bytes above 0x7F sign-extend to chars U+FF80 and up,
			// and multi-byte encodings are not decoded.
			ret.append((char) scratch[0]);
		}
		return ret.toString();
	}
	/*
	 * read() always return number of bytes read, but it is not sure that array
	 * is totally filled. Now use this method to read to array associated with
	 * length.
	 */
	public void readFully(byte[] body) throws StreamException
	{
		int bytesRead = 0;
		// Loops because read may return fewer bytes than asked; an empty array returns at once
		// without touching the stream.
		while (bytesRead < body.length)
		{
			bytesRead += read(body, bytesRead);
		}
	}
}
