/*
 * Reads and writes long values as attribute bytes. readLong delegates to
 * ByteCodec.unpackBigEndian, and writeLong emits the shortest byte sequence with the most
 * significant byte first.
 */
package sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class LittleEndianLongs
{
    public static long readLong (DataNode pn, String name)
    {
        return ByteCodec.unpackBigEndian (pn.getAttribute (name));
    }

    public static void writeLong (DataNode2 aw, String name, long value)
    {
        ByteArrayOutputStream bo = new ByteArrayOutputStream ();
        // Collects bytes lowest first. The do-while always emits at least one byte, so 0 becomes a
        // single 0x00, and 0x1234 becomes 0x34, 0x12 before the reversal.
        do
        {
            bo.write ((int) (value & 0xFF));
            value >>= 8;
        } while (value > 0);

        byte[] ba = bo.toByteArray ();
        try
        {
            bo.close ();
        }
        catch (IOException e)
        {
        }

        // reverse the bytes so the most significant byte comes first
        int length = ba.length;
        int halfLength = length / 2;
        for (int i = 0; i < halfLength; i++)
        {
            byte b = ba[i];
            ba[i] = ba[length - i - 1];
            ba[length - i - 1] = b;
        }

        aw.putBytes (name, ba);
    }
}
