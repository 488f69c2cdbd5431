/*
 * An in-memory first-in, first-out byte queue that RecordingTask fills with PCM and the AMR
 * encoder drains. write drops a chunk whole if it would exceed capacity.
 */
package com.jalnetec.pal.android.recording;

import java.io.InputStream;

class BufferInputStream extends InputStream {

	private byte[] singleByte = new byte[1];
	private byte[] buffer;
	private int count;

	public BufferInputStream(int size) {
		buffer = new byte[size];
	}

	public void write(byte[] buf, int numBytes) {
		if (numBytes <= buffer.length - count) {
			System.arraycopy(buf, 0, buffer, count, numBytes);
			count += numBytes;
		}
	}

	@Override
	public int read() {
		return read(singleByte, 0, 1) != -1 ? singleByte[0] & 0xFF : -1;
	}

	@Override
	public int read(byte[] b, int off, int requested) {
		// There are no partial reads: with 100 bytes queued, a 320-byte request gets -1 and the
		// data stays in place.
		if ((count == 0) || (requested > count)) {
			return -1;
		}

		byte[] tmpBuffer = new byte[buffer.length];

		// copy first requested bytes from buffer to b
		System.arraycopy(buffer, 0, b, off, requested);

		// copy the remaining bytes in buffer to tmpBuffer
		System.arraycopy(buffer, requested, tmpBuffer, 0, count - requested);

		buffer = tmpBuffer;
		count -= requested;

		return requested;
	}
}
