/*
 * Streams bytes either from one fixed byte array or from numbered records that it pulls one at a
 * time from a StoreOutputStream. In record mode, the constructor loads the first record, and
 * readFromSource moves on to later records as each one runs dry. In array mode, readFromBuffer
 * serves the array directly. Both paths return -1 at the end, and there they clear and drop the
 * cache, if one was set.
 */
package sdk;

import java.io.IOException;
import java.io.InputStream;

class BlockInputStream extends InputStream {
    private StoreOutputStream source;

    private byte buffer[];

    private int position;

    /**
     * Incremented before each load, so starting from 0 the records read are 1 through blockCount
     * inclusive.
     */
    private int blockIndex;

    private int blockCount;

    private boolean fromArray;

    BlockCache cache;

    BlockInputStream(StoreOutputStream stream) {
        source = stream;
        fromArray = false;
        blockCount = source.recordCount();
        nextBlock();
    }

    BlockInputStream(byte data[]) {
        buffer = data;
        fromArray = true;
    }

    private int readFromBuffer(byte target[], int offset, int length) {
        // Buffer stays null when the source reports zero records, because nextBlock never assigns
        // it; that case reads as end of stream straight away.
        if (buffer == null || position == buffer.length) {
            if (fromArray) {
                if (cache != null) {
                    cache.clear();
                    cache = null;
                }
            }
            return -1;
        }
        int remaining = buffer.length - position;
        // Clamps the copy to the space left in target and the bytes left in buffer; with a 10-byte
        // buffer at position 7 and a request for 8, exactly 3 bytes are copied.
        length = length > (target.length - offset)? target.length - offset: length;
        length = length > remaining? remaining: length;
        System.arraycopy(buffer, position, target, offset, length);
        position += length;
        return length;
    }

    private boolean nextBlock() {
        blockIndex++;
        if (blockIndex <= blockCount) {
            buffer = source.readRecord(blockIndex);
            position = 0;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns 0 rather than -1 when a zero length is asked of a non-empty block, so only
     * exhaustion of every record ends the loop.
     */
    private int readFromSource(byte target[], int offset, int length) {
        int read = readFromBuffer(target, offset, length);
        while (read == -1) {
            // Empty blocks are skipped until a block yields data or no blocks remain.
            if (nextBlock()) {
                read = readFromBuffer(target, offset, length);
            } else {
                if (cache != null) {
                    cache.clear();
                    cache = null;
                }
                break;
            }
        }
        return read;
    }

    @Override
    public int read() throws IOException {
        byte oneByte[] = new byte[1];
        int read = read(oneByte);
        // Masking keeps the result in 0..255, so a data byte 0xFF returns 255 rather than being
        // mistaken for the -1 end marker.
        return read != -1? oneByte[0] & 0xFF: -1;
    }

    @Override
    public int read(byte target[], int offset, int length) {
        return fromArray? readFromBuffer(target, offset, length): readFromSource(target, offset, length);
    }
}
