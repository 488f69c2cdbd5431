/*
 * Converts non-negative longs to and from minimal big-endian byte arrays, stored as DataNode
 * attributes under a given name.
 */
package sdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BinaryPacker
{
  public static long readPackedLong(DataNode b, String name)
  {
    byte[] s = b.getAttribute(name);
    long res = unpackBigEndian(s);
    return res;
  }

  /**
   * Reads the bytes as an unsigned big-endian number; for example, {0x01, 0x02} gives 258. An
   * empty array gives 0. More than 8 bytes is rejected, and so are 8 bytes whose top bit is set,
   * because the result would be negative.
   */
  public static long unpackBigEndian(byte[] p) {
    if (p.length > 8) {
      throw new IllegalArgumentException("beunpack input too long");
    }
    long n = 0L;
    for (int i = p.length - 1; i >= 0; i--) {
      n |= (long)(p[i] & 0xFF) << (p.length - 1 - i) * 8;
    }
    if (n < 0L) {
      throw new IllegalArgumentException("beunpack result is negative");
    }
    return n;
  }

  public static void writePackedLong(DataNode2 w, String name, long n) {
    byte[] p = packUnsigned(n);
    w.putBytes(name, p);
  }

  /**
   * Emits the fewest bytes needed; for example, 258 gives {0x01, 0x02}. An input of 0 still yields
   * one zero byte because the do-while loop runs at least once.
   */
  public static byte[] packUnsigned(long n) {
    if (n < 0L) {
      throw new IllegalArgumentException("uintpack arg is negative");
    }
    ByteArrayOutputStream s = new ByteArrayOutputStream();
    do {
      int b = (int)(n & 0xFF);
      n >>= 8;
      s.write(b);
    }
    while (n > 0L);

    byte[] result = s.toByteArray();
    try {
      s.close();
    }
    catch (IOException e) {
    }
    // bytes were written least significant first; reverse to big-endian order
    byte[] reverse = new byte[result.length];
    for (int i = result.length - 1; i >= 0; i--) {
      reverse[(result.length - 1 - i)] = result[i];
    }
    return reverse;
  }
}
