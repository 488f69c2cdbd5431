/*
 * Reads a byte block preceded by its length. readLength decodes a variable-length count with
 * ByteCodec, then readBytes reads that many bytes; both steps are protected, so a subclass can
 * replace either one.
 */
package sdk;

import com.jalnetec.util.stream.StreamException;
import com.jalnetec.util.stream.UtilityInputStream;

class LengthPrefixedReader
{
	LengthPrefixedReader(UtilityInputStream in)
	{
		this.stream = in;
	}

	public byte[] readLengthPrefixedBytes() throws StreamException
	{
		long len = readLength();
		return readBytes(len);
	}

	protected byte[] readBytes(long len) throws StreamException
	{
		return stream.readBytes((int) len);
	}

	protected long readLength() throws StreamException
	{
		return ByteCodec.readVarLong(stream);
	}

	private UtilityInputStream stream;
}
