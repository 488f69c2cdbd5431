/*
 * Converts long values to and from eight-byte big-endian attributes on data nodes. readLong
 * decodes a named attribute, and putLong stores an encoded one, so the two round-trip.
 */
package sdk;

public class LongCodec {
    public static long readLong(DataNode attrs, String name) {
        byte[] buffer = attrs.getAttribute(name);
        // Any length other than 8 throws AttributeFormatException. Shorter encodings are not
        // padded.
        if (buffer.length != 8) {
            throw new AttributeFormatException("long attribute has incorrect length, " + buffer.length);
        }
        return bytesToLong(buffer);
    }

    private static long bytesToLong(byte[] buffer) {
        long result = 0;
        for (int i = 0; i < buffer.length; i++) {
            // Each step shifts the earlier bytes left, most significant first. For example
            // {0,0,0,0,0,0,1,2} gives 0x0102 = 258. Masking with 0xFF stops a byte such as 0xFF
            // from sign-extending to -1.
            result <<= 8;
            result |= buffer[i] & 0xFF;
        }

        return result;
    }

    public static void putLong( DataNode2 map, String name, long value ) {
        map.putBytes( name, longToBytes( value ) );
    }

    private static byte[] longToBytes(long value) {
        byte[] result = new byte[8];
        // Filling from the last index puts the low byte last, matching bytesToLong, so 258 ends
        // with 0x01, 0x02. The unsigned shift keeps negative values from smearing sign bits.
        for (int i = result.length - 1; i >= 0; i--) {
            result[i] = (byte) (value & 0xFF);
            value >>>= 8;
        }

        return result;
    }
}
