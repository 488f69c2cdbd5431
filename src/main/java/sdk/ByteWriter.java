/*
 * Writes bytes in sequence into a caller-supplied array, starting at a given offset, and moves one
 * shared position cursor past each byte written.
 */
package sdk;

import java.io.ByteArrayOutputStream;

public class ByteWriter {

    private byte[] buffer;
    private int position;

    public ByteWriter (byte[] buffer, int initialPosition) {
        this.buffer = buffer;
        this.position = initialPosition;
    }

    public void writeByte (byte data) {
        this.buffer[this.position++] = data;
    }

    public void writeStream (ByteArrayOutputStream stream) {
        this.writeBytes(stream.toByteArray());
    }

    public void writeBytes (byte[] data) {
        this.writeBytes(data, 0, data.length);
    }

    public void writeBytes (byte[] data, int offset, int length) {
        // If the copy would run past the end of either array, arraycopy throws and position is not
        // advanced.
        System.arraycopy(data, offset, this.buffer, this.position, length);
        this.position += length;
    }

}
