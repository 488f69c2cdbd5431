/*
 * Reads byte runs through LengthPrefixedReader and passes each array through ByteInverter.invert
 * before returning that same array.
 */
package sdk;

import com.jalnetec.util.stream.StreamException;
import com.jalnetec.util.stream.UtilityInputStream;

class StreamRecordReader extends LengthPrefixedReader {

	StreamRecordReader(UtilityInputStream stream) {
		super(stream);
	}

	@Override
	protected byte[] readBytes(long size) throws StreamException {
		byte result[] = super.readBytes(size);
		ByteInverter.invert(result);
		return result;
	}
}
