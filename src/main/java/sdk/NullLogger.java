/*
 * ILogger that discards everything: every write and record hook has an empty body, close never
 * throws despite its signature, getSize stays 0 and getInputStream gives null.
 */
package sdk;

import com.jalnetec.debug.ILogger;

import java.io.IOException;
import java.io.InputStream;

public class NullLogger implements ILogger {

	@Override
	public void write(byte b[], int offset, int length) {
	}

	@Override
	public void write(byte b[]) {
	}

	@Override
	public void writeInt(int v) {
	}

	@Override
	public void writeByte(byte b) {
	}

	@Override
	public void writeShort(short s) {
	}

	@Override
	public void writeFloat(float f) {
	}

	@Override
	public void writeLong(long l) {
	}

	@Override
	public void writeDouble(double d) {
	}

	@Override
	public void writeString(String str, int encoding) {
	}

	@Override
	public InputStream getInputStream() {
		// Gives null rather than an empty stream, so callers must check before reading.
		return null;
	}

	@Override
	public void onStartRecord() {
	}

	@Override
	public void onEndRecord() {
	}

	@Override
	public void close() throws IOException {
	}

	@Override
	public int getSize() {
		return 0;
	}

	@Override
	public void clear() {
	}
}
