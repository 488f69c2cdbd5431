/*
 * readPng checks the signature, then walks the chunks (length, type, data, CRC) until IEND. IHDR
 * sets the size and bits per pixel, IDAT data is gathered, and other chunks are read and dropped.
 * The gathered data is then inflated in one go, and each row is unfiltered against its already
 * decoded neighbours.
 */
package com.jalnetec.util.stream;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Reads a PNG image from the stream it wraps and gives its pixel data: the rows of the image one
 * after another, unfiltered, with the bytes of each pixel as the image stores them (one byte a
 * pixel for 8-bit grey or palette images).
 */
public class PngDecoderInputStream extends FilterInputStream
{
	/**
	 * The fixed first eight bytes of every PNG, compared as one big-endian long.
	 */
	private static final long SIGNATURE = 0x89504E470D0A1A0AL;
	/**
	 * Chunk types as their four bytes read big-endian, matching readInt on the stream.
	 */
	private static final int IHDR = 0x49484452;
	private static final int IDAT = 0x49444154;
	private static final int IEND = 0x49454E44;

	public PngDecoderInputStream(InputStream in)
	{
		super(in);
	}

	/**
	 * @return the unfiltered pixel data of the image
	 */
	public byte[] readPng() throws IOException
	{
		DataInputStream data = new DataInputStream(in);
		if (data.readLong() != SIGNATURE)
		{
			throw new IOException("not a PNG stream");
		}
		int width = 0;
		int height = 0;
		int bitsPerPixel = 0;
		ByteArrayOutputStream compressed = new ByteArrayOutputStream();
		while (true)
		{
			int length = data.readInt();
			int type = data.readInt();
			byte[] chunk = new byte[length];
			data.readFully(chunk);
			data.readInt(); // crc
			if (type == IHDR)
			{
				width = readInt(chunk, 0);
				height = readInt(chunk, 4);
				// IHDR layout: width at offset 0, height at 4, bit depth at 8, colour type at 9
				// and interlace method at 12.
				int depth = chunk[8] & 0xff;
				int colorType = chunk[9] & 0xff;
				if ((chunk[12] & 0xff) != 0)
				{
					throw new IOException("interlaced PNG not supported");
				}
				// For example, 8-bit RGBA (colour type 6) gives 32 bits per pixel.
				bitsPerPixel = depth * samplesPerPixel(colorType);
			}
			else if (type == IDAT)
			{
				compressed.write(chunk);
			}
			else if (type == IEND)
			{
				break;
			}
		}
		if (bitsPerPixel == 0)
		{
			throw new IOException("PNG without header");
		}
		byte[] raw = inflate(compressed.toByteArray());
		// Rounds up to whole bytes, so width 10 at 1 bit gives 2 bytes. bpp is the filter's byte
		// distance to the left neighbour and is at least 1 for depths under 8.
		int rowBytes = (width * bitsPerPixel + 7) / 8;
		int bpp = Math.max(1, bitsPerPixel / 8);
		byte[] pixels = new byte[rowBytes * height];
		// Each stored row is one filter-type byte followed by its pixel bytes.
		if (raw.length < (rowBytes + 1) * height)
		{
			throw new IOException("PNG data too short");
		}
		for (int y = 0; y < height; y++)
		{
			int filter = raw[y * (rowBytes + 1)] & 0xff;
			int src = y * (rowBytes + 1) + 1;
			int row = y * rowBytes;
			for (int x = 0; x < rowBytes; x++)
			{
				// a, b and c are the left, above and upper-left bytes from the already unfiltered
				// output, taken as 0 outside the image.
				int a = x >= bpp ? pixels[row + x - bpp] & 0xff : 0;
				int b = y > 0 ? pixels[row - rowBytes + x] & 0xff : 0;
				int c = x >= bpp && y > 0 ? pixels[row - rowBytes + x - bpp] & 0xff : 0;
				int value = raw[src + x] & 0xff;
				switch (filter)
				{
					case 0:
						break;
					case 1:
						value += a;
						break;
					case 2:
						value += b;
						break;
					case 3:
						value += (a + b) / 2;
						break;
					case 4:
						value += paeth(a, b, c);
						break;
					default:
						throw new IOException("bad PNG filter " + filter);
				}
				// The byte cast keeps the sum modulo 256; for example, 200 + 100 stores 44.
				pixels[row + x] = (byte) value;
			}
		}
		return pixels;
	}

	private static int samplesPerPixel(int colorType) throws IOException
	{
		switch (colorType)
		{
			case 0:
			case 3:
				return 1;
			case 2:
				return 3;
			case 4:
				return 2;
			case 6:
				return 4;
			default:
				throw new IOException("bad PNG colour type " + colorType);
		}
	}

	private static int paeth(int a, int b, int c)
	{
		// Picks the neighbour nearest to p = a + b - c, preferring a and then b on ties. With
		// a=10, b=20 and c=15, p is 15 and c is returned.
		int p = a + b - c;
		int pa = Math.abs(p - a);
		int pb = Math.abs(p - b);
		int pc = Math.abs(p - c);
		if (pa <= pb && pa <= pc)
		{
			return a;
		}
		return pb <= pc ? b : c;
	}

	private static int readInt(byte[] b, int off)
	{
		return (b[off] & 0xff) << 24 | (b[off + 1] & 0xff) << 16 | (b[off + 2] & 0xff) << 8 | (b[off + 3] & 0xff);
	}

	private static byte[] inflate(byte[] data) throws IOException
	{
		Inflater inflater = new Inflater();
		inflater.setInput(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		try
		{
			while (!inflater.finished())
			{
				int n = inflater.inflate(buf);
				// Stops without an error when no output comes and the inflater wants more input or
				// a dictionary, returning what was inflated so far. The length check in readPng
				// then rejects a short result.
				if (n == 0 && (inflater.needsInput() || inflater.needsDictionary()))
				{
					break;
				}
				out.write(buf, 0, n);
			}
		}
		catch (DataFormatException e)
		{
			throw new IOException("bad PNG data: " + e.getMessage());
		}
		finally
		{
			inflater.end();
		}
		return out.toByteArray();
	}
}
