/*
 * Converts int attributes to and from fixed four-byte big-endian arrays, reading from a DataNode
 * and writing into a DataNode2.
 */
package sdk;

public class IntAttributeCodec
{
    public static int readInt(final DataNode node, final String name)
    {
        final byte[] bytes = node.getAttribute(name);
        if (bytes.length != 4)
        {
            throw new AttributeFormatException("int attribute has incorrect length, " + bytes.length);
        }
        return decodeInt(bytes);
    }

    private static int decodeInt(byte[] bytes)
    {
        int result = 0;
        for (int i = 0; i < bytes.length; i++)
        {
            // Masking with 0xFF stops negative bytes from sign-extending into the high bits, so
            // {0x00,0x00,0x01,0x02} decodes to 258.
            result = (result << 8) | (bytes[i] & 0xFF);
        }
        return result;
    }

    public static void writeInt(final DataNode2 parent, final String name, final int value)
    {
        byte[] bytes = encodeInt(value);
        parent.putBytes(name, bytes);
    }

    private static byte[] encodeInt(int i)
    {
        byte[] result = new byte[4];
        for (int index = result.length - 1; index >= 0; index--)
        {
            // Fills from the last index backwards, so 258 becomes {0,0,1,2} and -1 becomes four
            // 0xFF bytes, which decodeInt turns back into -1.
            result[index] = (byte) (i & 255);
            i = i >>> 8;
        }
        return result;
    }

}
