/*
 * Packs pairs of booleans into bytes, four two-bit codes per byte, with the first pair in the top
 * bits. After prepare() flushes any partial byte, it refuses further writes.
 */
package sdk;

class TwoBitWriter extends OutputBuffer {

    private int bitCount;
    private byte[] pairs = new byte[4];

    private void flushBuffer(final boolean finalWrite) {
        if (bitCount > 0) {
            // Example: codes 2, 1, 3, 0 give 128+16+12+0 = 156. A partial byte keeps zeros in its
            // unwritten low pairs because pairs is cleared after each write.
            final int value = (pairs[0] << 6) | (pairs[1] << 4) | (pairs[2] << 2) | pairs[3]; //the contents of the buffer
            buffer.write(value);
            clearBytes(pairs);
        }
        if (finalWrite) {
            bitCount = -1;
        } else {
            bitCount = 0;
        }
    }

    private static void clearBytes(final byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = 0;
        }
    }

    /**
     * bit1 is the high bit: (true,false) gives 2 and (false,true) gives 1.
     */
    private byte encodeBits(final boolean bit1, final boolean bit2) {
        byte encodedBits = 0;
        if (bit1 && bit2) {
            encodedBits = 3;
        } else if (bit1) {
            encodedBits = 2;
        } else if (bit2) {
            encodedBits = 1;
        }
        return encodedBits;
    }

    private void flushIfFull() {
        if (bitCount == 4) {
            flushBuffer(false);
        }
    }

    @Override
    protected void prepare() {
        flushBuffer(true);
    }

    public void writeBits(final boolean bit1, final boolean bit2) {
        if (bitCount == -1) {
            throw new IllegalStateException();
        }
        pairs[bitCount++] = encodeBits(bit1, bit2);
        flushIfFull();
    }
}
