/*
 * Moves byte values between data node attributes and ByteSequence or byte[] form; the OrEmpty
 * variants turn a missing attribute into a shared empty value instead of an
 * AttributeNotFoundException.
 */
package sdk;

public class DataUtils {

    public static final byte[] EMPTY = new byte[0];

    public static void putByteSequence(DataNode2 node, String id, ByteSequence value) {
        // Stores the sequence's own array, not a copy; value must not be null.
        node.putBytes(id, value.getData());
    }

    public static void putBytes(DataNode2 node, String id, byte[] value) {
        node.putBytes(id, value);
    }

    public static byte[] getBytesOrEmpty(DataNode node, String id) {
        // The shared EMPTY array is what every caller gets for a missing attribute.
        byte[] value = DataUtils.EMPTY;
        try {
            value = node.getAttribute(id);
        } catch (AttributeNotFoundException e) {
        }
        return value;
    }

    public static ByteSequence getByteSequence(DataNode node, String id) {
        ByteSequence value = new ByteSequence(node.getAttribute(id));
        return value;
    }

    public static ByteSequence getByteSequenceOrEmpty(DataNode node, String id) {

        ByteSequence value = ByteSequence.EMPTY;
        try {
            value = getByteSequence(node, id);
        } catch (AttributeNotFoundException e) {
        }

        return value;
    }

}
