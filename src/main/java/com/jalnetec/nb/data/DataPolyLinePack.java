/*
 * Decodes packed vertices, two bytes each, into parallel x and y int arrays. Each 16-bit
 * big-endian value is split into x and y by alternating bits, and each half is then scaled by
 * 1.25.
 */
package com.jalnetec.nb.data;

public class DataPolyLinePack {
    private static final int ENCODED_WIDTH = 2;
    public int numSegments;
    public int[] px;
    public int[] py;

    public DataPolyLinePack(byte[] polylinePack) {
        // A trailing odd byte is ignored. numSegments counts vertices.
        int i = polylinePack.length / 2;
        this.px = new int[i];
        this.py = new int[i];
        this.numSegments = i;

        for (i = 0; i < this.numSegments; ++i) {
            this.decodeVertex(i * 2, i, polylinePack);
        }

    }

    // Each 16-bit value interleaves the bits of x (even positions) and y (odd positions).
    private void decodeVertex(int offset, int index, byte[] polylinePack) {
        int code = ((polylinePack[offset] & 255) << 8) + (polylinePack[offset + 1] & 255);
        int mask = 32768;
        int bit = 32768;
        int x = 0;

        int y;
        for (y = 0; mask > 0; mask >>= 2) {
            if ((mask & code) > 0) {
                x |= bit;
            }

            if ((mask >> 1 & code) > 0) {
                y |= bit;
            }

            bit >>= 1;
        }

        // Example: code 0xC000 sets the top two bits. That gives x = y = 32768 before scaling and
        // 32768 + 8192 = 40960 after.
        this.px[index] = x + (x >> 2);
        this.py[index] = y + (y >> 2);
    }
}
