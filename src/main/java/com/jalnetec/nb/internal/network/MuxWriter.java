package com.jalnetec.nb.internal.network;

import com.jalnetec.util.stream.StreamException;
import com.jalnetec.util.stream.StreamIOException;

import java.io.IOException;
import java.io.OutputStream;

import sdk.ByteCodec;

/**
 * This class writes named messages to a multiplexed stream.
 */
class MuxWriter {
	/**
	 * Where to put the multiplexed data.
	 */
	private OutputStream out;

	/**
	 * Creates a writer that outputs to the specified stream.
	 * 
	 * @param out
	 *            the stream.
	 */
	MuxWriter(OutputStream out) {
		this.out = out;
	}

	/**
	 * Encode the header.
	 */
	private byte encodeHeader(int nameLen, int extCount) {
		// The top two bits hold extCount-1 and the low six bits hold nameLen-1. For example, a
		// 5-byte name and a 2-byte length give (1<<6)|4 = 0x44.
		return (byte) ((extCount - 1) << 6 | (nameLen - 1));
	}

	/**
	 * Count duplicate leading values.
	 */
	private int countLeading(byte[] b, int q) {
		int i = 0;
		while (i < b.length && b[i] == q) {
			i++;
		}
		return i;
	}

	/**
	 * Encode |v| as four bytes with the leading zero bytes removed.
	 * 
	 * @param v
	 *            the integer to encode.
	 * @return the encoded value.
	 */
	private byte[] encodeLength(int v) {
		byte[] rv = ByteCodec.packBigEndian(v, 4);
		int cnt = countLeading(rv, 0x0);
		if (cnt > 0) {
			if (cnt == rv.length) {
				rv = new byte[1];
			} else {
				byte[] nrv = new byte[rv.length - cnt];
				System.arraycopy(rv, cnt, nrv, 0, nrv.length);
				rv = nrv;
			}
		}
		return rv;
	}

	/**
	 * Write data to the stream using |name|.
	 * 
	 * @param name
	 *            the field.
	 * @param data
	 *            the data.
	 * @throws StreamException
	 *             if something goes wrong.
	 */
	protected int writeMessage(String name, byte[] data) throws StreamException {
		return writeMessage(name.getBytes(), data);
	}

	/**
	 * Write data to the stream and set its field.
	 * 
	 * @param name
	 *            the field to use.
	 * @param data
	 *            the data.
	 * @throws StreamException
	 *             if something bad happens.
	 */
	protected int writeMessage(byte[] name, byte[] data) 
		throws StreamException {

		// 64 is the largest length whose value minus one fits the six header bits.
		if (name.length > 0x40) {
			throw new IllegalArgumentException("mux name len must be <= 64");
		}

		// The return value counts name and data bytes only, not the header or length bytes.
		int rv = name.length + data.length;
		byte[] mach = encodeLength(data.length);

		try {
			out.write(encodeHeader(name.length, mach.length));
			out.write(name);
			out.write(mach);
			out.write(data);
		} catch (IOException ex) {
			throw new StreamIOException(ex);
		}
		return rv;
	}

	/**
	 * Close the stream, resources allowing.
	 */
	public void close() {
		if (out != null) {
			try {
				out.close();
			} catch (IOException ex) {
				// ignore this
			}
		}
		out = null;
	}
}
