/*
 * Wraps a sequence-numbered chunk of audio bytes in a private copy of the caller's array.
 */
package com.jalnetec.pal.media;

public class AudioBuffer
{
	private final int sequenceNumber;
	private final int size;
	private final byte[] data;

	public AudioBuffer(byte[] data, int sequenceNumber)
	{
		this(data, data == null ? 0 : data.length, sequenceNumber);
	}

	public AudioBuffer(byte[] data, int size, int sequenceNumber)
	{
		// Null data or a size of 0 stores null and size 0; a size larger than the array makes
		// arraycopy throw.
		if (data == null || size == 0)
		{
		    this.size = 0;
			this.data = null;
		}
		else
		{
			this.size = size;
			this.data = new byte[size];
			System.arraycopy(data, 0, this.data, 0, size);
		}
		this.sequenceNumber = sequenceNumber;
	}

	public byte [] getData()
	{
		return data;
	}

	public int getSequenceNumber()
	{
		return sequenceNumber;
	}

	public int getSize()
	{
		return size;
	}
}
