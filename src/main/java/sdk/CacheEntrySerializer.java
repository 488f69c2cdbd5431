/*
 * Converts a cache entry whose value is a byte array into a versioned binary record and back, so
 * entries can be kept in byte-oriented storage. serialize writes a version byte, the key, a
 * length-prefixed value, the last-access time and the access count in that order, and deserialize
 * must read them back in exactly the same order. Both methods log failures and swallow them,
 * returning null instead of throwing.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CacheEntrySerializer {
    /**
     * Written as the first byte of every record; deserialize returns null for any other leading
     * byte.
     */
    private static final byte FORMAT_VERSION = (byte) 1;
    private static IDebug log = Debug.getDebug(Debug.DEBUG_SOURCE_CACHE);

    public static byte[] serialize(CacheEntry e) {
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream bytes = null;
        try {
            // only raw byte values can be stored
            if (!(e.value instanceof byte[])) {
                return null;
            }
            bytes = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(bytes);
            dataOutputStream.writeByte(FORMAT_VERSION);
            // writeUTF puts a two-byte length before the modified UTF-8 bytes, so the key "ab"
            // with a 3-byte value gives 1+4+4+3+8+4 = 24 bytes in all; a key longer than 65535
            // encoded bytes throws and the method ends in null.
            dataOutputStream.writeUTF(e.key);
            byte[] buf = (byte[]) e.value;
            dataOutputStream.writeInt(buf.length);
            dataOutputStream.write(buf);
            // Only lastAccess and accessCount travel with the value; the entry's expiry and pinned
            // fields are not written.
            dataOutputStream.writeLong(e.lastAccess);
            dataOutputStream.writeInt(e.accessCount);
            dataOutputStream.flush();
            return bytes.toByteArray();
        } catch (Exception ex) {
            log.warn(ex);
            return null;
        } finally {
            if (dataOutputStream != null) {
                try {
                    dataOutputStream.close();
                } catch (IOException e2) {
                }
            }
            if (bytes != null) {
                try {
                    bytes.close();
                } catch (IOException e3) {
                }
            }
        }
    }

    public static CacheEntry deserialize(byte[] bytes) {
        DataInputStream dataInputStream = null;
        ByteArrayInputStream stream = null;
        CacheEntry entry = null;
        try {
            stream = new ByteArrayInputStream(bytes);
            dataInputStream = new DataInputStream(stream);
            // The version is read straight from the underlying byte stream, which works because
            // DataInputStream adds no buffering of its own; an empty array gives -1 and falls to
            // the default branch.
            switch (stream.read()) {
                case FORMAT_VERSION /*1*/:
                    String key = dataInputStream.readUTF();
                    byte[] value = new byte[dataInputStream.readInt()];
                    // Reads exactly the declared length, and a shortfall throws instead of
                    // leaving zeros.
                    dataInputStream.readFully(value);
                    entry = new CacheEntry(key, value);
                    entry.lastAccess = dataInputStream.readLong();
                    entry.accessCount = dataInputStream.readInt();
                    break;
                default:
                    entry = null;
                    break;
            }
        } catch (Exception ex) {
            // A null array, a truncated record or a negative length all end up here and are only
            // logged.
            log.warn(ex);
        } finally {
            if (dataInputStream != null) {
                try {
                    dataInputStream.close();
                } catch (IOException e) {
                }
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                }
            }
        }
        return entry;
    }
}
