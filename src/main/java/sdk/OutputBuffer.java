package sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Abstract class for writing data into memory.
 *
 */
abstract class OutputBuffer {

    protected ByteArrayOutputStream buffer;

    protected OutputBuffer() {
        buffer = new ByteArrayOutputStream();
    }

    /**
     * Subclasses override prepare to write pending data; getBuffer and size call it first so the
     * bytes are complete.
     */
    protected void prepare() {
        // default implementation does nothing
    }

    protected void writeLong(long value) {
        // Values are written in ByteCodec's variable-length encoding, not as fixed 8 bytes.
        byte[] encoded = ByteCodec.packVarLong(value);
        buffer.write(encoded, 0, encoded.length);
    }

    public ByteArrayOutputStream getBuffer() {
        prepare();
        return buffer;
    }

    public int size() {
        prepare();
        return buffer.size();
    }

    public void close() {
        try {
            buffer.close();
        } catch (IOException e) {
            // no need to handle such
        }
    }
}
