/*
 * Wraps a byte array and offers static helpers to search, compare and split raw byte arrays. An
 * instance keeps a reference to the caller's array rather than a copy, so later changes to that
 * array, or a call to setData, show up in equals, hashCode and both string forms. equals and
 * hashCode both fold every byte in order, so two sequences with the same content compare equal and
 * hash alike.
 */
package sdk;

public class ByteSequence {

    /**
     * Shared by every caller that needs an empty sequence, for example
     * DataUtils.getByteSequenceOrEmpty.
     */
    public static final ByteSequence EMPTY = new ByteSequence(new byte[0]);

    private byte[] data;

    public ByteSequence(byte[] data) {
        this.data = data;
    }

    /**
     * Utility function Get the index of a byte in a byte[].
     */
    public static int indexOf(byte[] in, byte byteVal) {

        return indexOfFrom(in, byteVal, 0);
    }

    /**
     * Utility function Get the first index of a byte after or at the provided start index in a byte[].
     */
    public static int indexOfFrom(byte[] in, byte byteVal, int start) {

        // Linear scan from start; a start at or past the end returns -1 without reading anything,
        // while a negative start throws on the first access.
        for (int i = start; i < in.length; i++) {
            if (in[i] == byteVal) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfChar(byte[] in, char charVal) {

        // The cast keeps only the low 8 bits of the char, so a char above 255 is searched for as
        // that truncated byte.
        return indexOfFrom(in, (byte) charVal, 0);
    }

    public static boolean equalBytes(byte[] in1, byte[] in2) {

        boolean ret = false;

        // Returns false when either array is null, even when both are; otherwise compares byte by
        // byte and stops at the first mismatch.
        if (in1 != null && in2 != null && in1.length == in2.length) {
            ret = true;

            for (int i = 0; i < in1.length; i++) {
                if (in1[i] != in2[i]) {
                    ret = false;
                    break;
                }
            }
        }

        return ret;
    }

    public void setData(byte[] newData) {

        data = newData;
    }

    public boolean matchesSequence(ByteSequence compare) {

        // compare must not be null, since its data is read before the comparison.
        return this.equalBytes(data, compare.getData());
    }

    public byte[] getData() {
        return data;
    }

    public static byte[][] split(byte[] in, byte b) {

        // Find out the number of occurrences to allocate the array.
        int total = 1;
        // The first pass counts delimiters so the result has one slot more than there are
        // delimiters; e.g. splitting {1,0,2,0} on 0 gives 3 pieces {1}, {2} and {}, and adjacent
        // delimiters give empty pieces.
        int next = ByteSequence.indexOfFrom(in, b, 0);
        while (next != -1) {
            total++;
            next = ByteSequence.indexOfFrom(in, b, next + 1);
        }

        byte[][] ret = new byte[total][];

        next = ByteSequence.indexOfFrom(in, b, 0);
        int start = 0;
        total = 0;
        while (next != -1) {
            int len = next - start;
            ret[total] = new byte[len];

            System.arraycopy(in, start, ret[total], 0, len);
            total++;
            start = next + 1;

            next = ByteSequence.indexOfFrom(in, b, next + 1);
        }

        // The piece after the last delimiter, which may be empty; with no delimiter at all it is a
        // copy of the whole input.
        int len = in.length - start;
        ret[total] = new byte[len];
        System.arraycopy(in, start, ret[total], 0, len);

        return ret;
    }

    public static byte[][] splitChar(byte[] in, char b) {

        return split(in, (byte) b);
    }

    public String toCharString() {

        StringBuffer out = new StringBuffer();

        for (int i = 0; i < data.length; i++) {
            // Each byte is cast to a char and followed by a space, so the result ends with a
            // trailing space; a negative byte is sign-extended into a high char value.
            out.append((char) data[i]).append(' ');
        }

        return out.toString();
    }

    public boolean matchesBytes(byte[] bytes) {

        return this.equalBytes(data, bytes);
    }

    @Override
    public boolean equals(Object other) {

        boolean result = false;

        if (other != null && other instanceof ByteSequence) {
            byte[] compData = ((ByteSequence) other).getData();

            if (compData.length == data.length) {
                result = true;

                for (int i = 0; i < data.length; i++) {
                    if (data[i] != compData[i]) {
                        result = false;
                        break;
                    }
                }
            }

        }

        return result;
    }

    @Override
    public int hashCode() {

        int ret = 0;

        for (int i = 0; i < data.length; i++) {
            // Same multiply-by-31 fold as String.hashCode, applied to signed byte values and
            // wrapping on overflow; e.g. {1,2} gives 1*31+2 = 33.
            ret = ret * 31 + data[i];
        }

        return ret;
    }

    @Override
    public String toString() {

        StringBuffer res = new StringBuffer();

        for (int i = 0; i < data.length; i++) {
            // Each byte is printed as a signed decimal followed by a space, e.g. {1,-1} gives "1
            // -1 ".
            res.append(data[i]).append(' ');
        }

        return res.toString();
    }
}
