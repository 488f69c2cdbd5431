/*
 * Encodes and decodes zero-terminated strings on byte streams using the platform default charset.
 * The static writers emit a string followed by a zero byte, either at its natural length or fitted
 * to a fixed field size. The instance reader collects bytes up to a zero or end of stream, and
 * keeps a running count of consumed bytes across calls.
 */
package sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CStringCodec {
    private int bytesRead = 0;

    public static void writeCString(String string, OutputStream outputStream) throws IOException {
        if (string != null) {
            outputStream.write(string.getBytes());
            outputStream.write(0);
        }
    }

    /**
     * Always emits exactly size bytes for a non-null string: "abc" with size 8 gives 3 bytes plus
     * 5 zeros, while "abcdefg" with size 8 is not shorter than 7, so it gives 7 bytes plus one
     * zero and longer strings are cut.
     */
    public static void writeFixedString(String string, OutputStream outputStream, int size) throws IOException {
        if (string != null) {
            byte[] stringBytes = string.getBytes();
            int i;
            if (stringBytes.length < size - 1) {
                outputStream.write(stringBytes);
                i = stringBytes.length;
                while (i < size) {
                    outputStream.write(0);
                    i++;
                }
                return;
            }
            outputStream.write(stringBytes, 0, size - 1);
            outputStream.write(0);
        }
    }

    public int getBytesRead() {
        return this.bytesRead;
    }

    public String readCString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            while (true) {
                byte b = (byte) inputStream.read();
                if (b == -1) {
                    break;
                }
                // The count includes the terminating zero and accumulates over every call on this
                // instance.
                this.bytesRead++;
                if (b == 0) {
                    break;
                }
                bytes.write(b);
            }
        } finally {
            bytes.flush();
            bytes.close();
        }
        byte[] byteArray = bytes.toByteArray();
        // An empty string and an immediate end of stream both come back as null.
        if (byteArray.length > 0) {
            return new String(byteArray);
        }
        return null;
    }
}
