package sdk;

import java.io.ByteArrayOutputStream;
import java.util.Enumeration;

/**
 * Class for writing a tree of {@link DataNode} items to an array of bytes.
 * On creating an instance the class needs a repository with tag names corresponding to them.
 * The instance may be used only once. After writing some nodes to it a user has to close it.
 */
public class BinaryEncoder {
    private ConfigStore tagSource;
    private TwoBitWriter headerWriter;
    private CountingCollector stringTable;
    private LengthPrefixedWriter valueWriter;

    /**
     * Public constructor
     * @param tagSource an instance of {@link ConfigStore} for storing tag names
     */
    public BinaryEncoder(ConfigStore tagSource) {
        this.tagSource = tagSource;
        headerWriter = new TwoBitWriter();
        stringTable = new CountingCollector();
        // The "obsecurity" key in the tag source chooses the packed value writer over the plain
        // length-prefixed one.
        if (isObscured()) {
            valueWriter = new PackedDataLoader();
        } else {
            valueWriter = new LengthPrefixedWriter();
        }
    }

    private void appendStream(ByteArrayOutputStream dst, ByteArrayOutputStream src) {
        writeBytes(dst, src.toByteArray());
    }

    private void writeBytes(ByteArrayOutputStream dst, byte[] value) {
        dst.write(value, 0, value.length);
    }

    private void writeValues(DataNode node, KeyedRecord item) {
        final Enumeration values = item.values.elements();
        while (values.hasMoreElements()) {
            final String key = (String) values.nextElement();
            final byte[] value = node.getAttribute(key);

            // Every key the template lists must be present on the node, or encoding stops with
            // MalformedTemplateException.
            if (value == null) {
                throw new MalformedTemplateException(node, item);
            }
            valueWriter.writeFrame(value);
        }
    }

    private void writeElement(DataNode node, boolean last) {
        final KeyedRecord item = lookupTemplate(node);

        // Each element records two bits: whether it is the last sibling and whether it is a leaf.
        // Children follow depth-first in order.
        headerWriter.writeBits(last, !hasChildren(node));
        stringTable.collect(item);
        writeValues(node, item);
        final Enumeration children = node.getChildren();
        while (children.hasMoreElements()) {
            final DataNode child = (DataNode) children.nextElement();
            writeElement(child, !children.hasMoreElements());
        }
    }

    /**
     * Creates an instance of <code>BinaryEncoder</code> to encode subtree defined by given node as binary array under given tag source.
     * @param tagSource a source of pairs of node and corresponding tag
     * @param rootNode a node to be encoded
     *
     * @return binary array corresponding the subtree defined by given node
     */
    public static byte[] encode(ConfigStore tagSource, DataNode rootNode) {
        final BinaryEncoder encoder = new BinaryEncoder(tagSource);
        encoder.write(rootNode);
        // close runs even if building the array throws.
        try {
            return encoder.toByteArray();
        } finally {
            encoder.close();
        }
    }

    private void writeRoot(DataNode node) {
        writeElement(node, true);
    }

    private boolean hasChildren(DataNode node) {
        return node.getChildren().hasMoreElements();
    }

    private KeyedRecord lookupTemplate(DataNode node) {
        final KeyedRecord item = tagSource.getItem(node);

        if (item == null) {
            throw new MissingTemplateException(node);
        }
        return item;
    }

    private boolean isObscured() {
        return tagSource.hasKey("obsecurity");
    }

    /**
     * Close this instance. Must to be called once and after all writes.
     */
    public void close() {
        headerWriter.close();
        stringTable.close();
        valueWriter.close();
    }

    /**
     * Write a tree defined by the node given into the buffer.
     * May be called once for a non-closed instance.
     *
     * @param rootNode a root node of a tree to be written
     */
    public void write(DataNode rootNode) {
        writeRoot(rootNode);
    }

    /**
     * Write the data collected by this instance to a knoun in advance location in a given array.
     * The number of bytes written cannot be known beforehand and must be estimated with {#link sizeInBytes}.
     *
     * @param target a byte-array to be filled in
     * @param startIndex an index inside the array that will be filled in at first
     */
    public void writeTo(byte[] target, int startIndex) {
        final ByteWriter out = new ByteWriter(target, startIndex);

        // Checked against the estimate, not the exact size, so a buffer that would just fit can
        // still be rejected.
        if ((target.length - startIndex) < sizeInBytes()) {
            throw new IllegalArgumentException("array too short");
        }
        // Output order: the packed string count, the header bits, the string table, then the
        // values.
        out.writeBytes(ByteCodec.packVarLong(stringTable.count));
        out.writeBytes(headerWriter.getBuffer().toByteArray());
        out.writeBytes(stringTable.getBuffer().toByteArray());
        out.writeBytes(valueWriter.getBuffer().toByteArray());
    }

    /**
     * Return a byte-array that surely can hold all the data written.
     *
     * @return byte-array that surely can hold all the data written
     */
    public byte[] toByteArray() {
        final byte[] result = new byte[sizeInBytes()];
        writeTo(result, 0);
        return result;
    }

    /**
     * Return a number of bytes surely enough to hold all the data written.
     *
     * @return number of bytes surely enough to hold all the data written
     */
    public int sizeInBytes() {
        final byte[] packedStringCount;
        final int result;

        // Counts up to 0x7F are taken to pack into one byte without encoding; for example 127
        // counts as 1 byte, while 128 is packed to find its length.
        if (stringTable.count <= 0x7F) {
            packedStringCount = null;
        } else {
            packedStringCount = ByteCodec.packVarLong(stringTable.count);
        }
        result = ((packedStringCount == null) ? 1 : packedStringCount.length) +
                headerWriter.size() +
                stringTable.size() +
                valueWriter.size();
        return result;
    }
}
