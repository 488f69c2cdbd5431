/*
 * All writes go through one DataOutputStream, which sits over either the store or the memory
 * buffer, chosen once in the constructor. Exactly one of memory and store is non-null, and
 * getSize, clear and getInputStream branch on which one. Callers bracket each record with
 * onStartRecord and onEndRecord. The write methods drop any IOException, so callers never see a
 * write fail.
 */
package sdk;

import com.jalnetec.debug.ILogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The QA log: records are written to a persistent store, or kept in memory when memoryOnly is
 * set. A record reaches the store only once it is complete (onEndRecord). When the log has grown
 * to logSize bytes it starts again empty. Reading the log through getInputStream to its end
 * clears it.
 */
public class BlockCache implements ILogger {
    /**
     * Byte threshold checked only when a record starts, so a single record can carry the log past
     * it.
     */
    private final long logSize;
    private StoreOutputStream store;
    private ByteArrayOutputStream memory;
    /**
     * DataOutputStream writes multi-byte values big-endian; for example, writeShort(1) writes 00
     * 01.
     */
    private DataOutputStream out;

    public BlockCache(String storeName, String categoryUID, long logSize, String filePrefix, boolean memoryOnly) {
        this.logSize = logSize;
        OutputStream sink;
        if (memoryOnly) {
            memory = new ByteArrayOutputStream();
            sink = memory;
        } else {
            store = new StoreOutputStream(storeName);
            sink = store;
        }
        out = new DataOutputStream(sink);
    }

    public void write(byte[] data) {
        write(data, 0, data.length);
    }

    public void write(byte[] data, int offSet, int length) {
        try {
            out.write(data, offSet, length);
        } catch (IOException e) {
        }
    }

    public void writeByte(byte data) {
        try {
            out.writeByte(data);
        } catch (IOException e) {
        }
    }

    public void writeShort(short data) {
        try {
            out.writeShort(data);
        } catch (IOException e) {
        }
    }

    public void writeInt(int data) {
        try {
            out.writeInt(data);
        } catch (IOException e) {
        }
    }

    public void writeLong(long data) {
        try {
            out.writeLong(data);
        } catch (IOException e) {
        }
    }

    public void writeFloat(float data) {
        try {
            out.writeFloat(data);
        } catch (IOException e) {
        }
    }

    public void writeDouble(double data) {
        try {
            out.writeDouble(data);
        } catch (IOException e) {
        }
    }

    /**
     * Writes the string as a field of exactly length bytes: cut when longer, padded with zero
     * bytes when shorter; null writes only padding.
     */
    public void writeString(String data, int length) {
        // Example: "abc" with length 5 writes 61 62 63 00 00, and "abcdef" with length 4 writes
        // only the first four bytes. getBytes uses the platform default charset, so one character
        // may take more than one byte.
        byte[] field = new byte[length];
        if (data != null) {
            byte[] bytes = data.getBytes();
            System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, length));
        }
        write(field);
    }

    public int getSize() {
        // In memory mode this is the buffer's byte count; in store mode it is the store's total.
        return memory != null ? memory.size() : store.getTotalBytes();
    }

    public void clear() {
        if (memory != null) {
            memory.reset();
        } else {
            store.reset();
        }
    }

    public void close() throws IOException {
        if (store != null) {
            store.close();
        }
    }

    public void onStartRecord() {
        // With logSize 1000 and 1000 bytes already written, the next record starts on an emptied
        // log.
        if (getSize() >= logSize) {
            clear();
        }
        if (store != null) {
            // Runs after the size check, so the new record begins with nothing pending.
            store.clearPending();
        }
    }

    public void onEndRecord() {
        if (store != null) {
            try {
                store.markPending();
            } catch (IOException e) {
            }
        }
    }

    public InputStream getInputStream() {
        BlockInputStream stream;
        if (memory != null) {
            // toByteArray takes a copy now, so later writes do not appear in this stream.
            stream = new BlockInputStream(memory.toByteArray());
        } else {
            // Flushed before the stream is built over the store, so bytes still buffered in it
            // become readable.
            store.flush();
            stream = new BlockInputStream(store);
        }
        // The stream keeps a reference back to this cache.
        stream.cache = this;
        return stream;
    }
}
