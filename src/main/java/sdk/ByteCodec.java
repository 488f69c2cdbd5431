package sdk;

import com.jalnetec.util.stream.StreamException;
import com.jalnetec.util.stream.UtilityInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Provides encode and decode for various data types
 */
public class ByteCodec {
    /**
     * Read in the integer from input stream and return an int. The integer in the stream is encoded
     * as: each byte contains 7 bits of data, and one continuation bit. The last byte has the
     * continuation bit set. Bytes are ordered from least significant to most significant order.
     * 
     */
    public static int readVarInt(UtilityInputStream input) throws StreamException {
        // The cast keeps only the low 32 bits of the decoded value.
        return (int) readVarLong(input);
    }

    /**
     * Read in the integer from input stream and return a long. The integer in the stream is encoded
     * as: each byte contains 7 bits of data, and one continuation bit. The last byte has the
     * continuation bit set. Bytes are ordered from least significant to most significant order.
     * 
     */
    public static long readVarLong(UtilityInputStream input) throws StreamException {
        long out;
        long s = 0;

        // Each byte adds 7 bits at shift s, and a set high bit ends the number. For example, bytes
        // 0x2C 0x82 give 44 + (2 << 7) = 300.
        for (out = 0;; s += 7) {
            int b = input.readByte();
            out |= (long) (b & 0x07f) << s;
            if ((b & 0x080) != 0) {
                break;
            }
        }
        return out;

    }

    /**
     * Return the long by decoding a byte array using ``big endian''
     * 
     */
    public static long unpackBigEndian(byte[] in) {
        long x = 0;
        int s = 0;

        // A long holds at most 8 bytes. Eight bytes with the top bit set decode to a negative
        // value, which is rejected below.
        if (in.length > 8) {
            throw new IllegalArgumentException("beunpack input too long");
        }

        // The last byte is the least significant, so {0x01, 0x02} gives 258.
        for (int i = in.length - 1; i >= 0; i--, s += 8) {
            x |= (long) (in[i] & 0xff) << s;
        }

        if (x < 0) {
            throw new IllegalArgumentException("beunpack result is negative");
        }

        return x;
    }

    /**
     * Given a long, return an encoded byte array. Variable length encoding means for each byte each
     * byte contains 7 bits of data and one continuation bit. The last byte has the continuation
     * bit set. Bytes are ordered from least significant to most significant order.
     * 
     */
    public static byte[] packVarLong(long value) {
        long v = value;
        byte[] result;

        if (v < 0L)
            throw new IllegalArgumentException("uintpack arg is negative");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Emits at least one byte, so 0 becomes 0x80. The value 300 becomes 0x2C 0x82, the inverse
        // of readVarLong.
        do {
            int c = (int) (v & 0x07fL);
            v >>= 7;
            if (v > 0L) {
                out.write(c);
            } else {
                out.write(c | 0x80); // set continuation bit on last byte
            }
        } while (v > 0L);

        result = out.toByteArray();
        try {
            out.close();
        } catch (IOException e) {
            // Ignore it
        }
        return result;
    }

    /**
     * Given a long and len, returns a byte array ``big endian'' encoding of the long.
     * 
     */
    public static byte[] packBigEndian(long value, int len) {
        long x = value;
        int n = len;

        if (x < 0) {
            throw new IllegalArgumentException("bepack with negative x");
        }

        if (n < 1) {
            throw new IllegalArgumentException("bepack with non-positive n");
        }

        byte[] result = new byte[n];

        // The low byte is written last. Bits left over after len bytes mean the value does not
        // fit, so 256 with len 1 throws.
        for (int i = 0; i < n; i++) {
            result[n - i - 1] = (byte) (x & 0xffL);
            x >>= 8;
        }

        if (x != 0) {
            throw new IllegalArgumentException("bepack overflow");
        }

        return result;
    }
}
