/*
 * Represents one node of a tree that is stored flat in the shared `archive.nodes` array, with the
 * attribute values held in `archive.chunks`. A node's children start at the slot right after it,
 * and they are chained through `nextSiblingIndex`; `parentIndex` links each node back up to its
 * parent. Each node reads its attribute names from `header.values` and finds the matching value in
 * `chunks` at `dataOffset` plus the name's position. The child list and the child count are both
 * built lazily and cached. `release` goes through the whole subtree, and the root also drops the
 * shared arrays.
 */
package sdk;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

class ConfigEntry2 extends DataNode {

    RecordLayout archive;
    KeyedRecord header;
    int dataOffset;
    int nextSiblingIndex;
    int parentIndex;
    int index;
    /**
     * -1 means the children have not been counted yet; `getChildCount` fills this in on its first
     * call.
     */
    int cachedChildCount = -1;
    Vector childCache;

    /**
     * Walks the direct children in order. It starts at the first child and then follows each
     * child's `nextSiblingIndex`, so the chain must end with -1.
     */
    class ChildIterator implements Enumeration {
        ChildIterator() {
            nextIndex = ConfigEntry2.this.index + 1;
            // A node has children only if the next slot exists and that slot names this node as
            // its parent; otherwise the iterator starts out empty.
            if (nextIndex == ConfigEntry2.this.archive.nodes.length || ConfigEntry2.this.archive.nodes[nextIndex].parentIndex != ConfigEntry2.this.index)
                nextIndex = -1;
        }

        @Override
        public boolean hasMoreElements() {
            return nextIndex != -1;
        }

        @Override
        public Object nextElement() {
            if (!hasMoreElements())
                throw new NoSuchElementException();
            ConfigEntry2 nodes[] = ConfigEntry2.this.archive.nodes;
            ConfigEntry2 result = nodes[nextIndex];
            nextIndex = result.nextSiblingIndex;
            return result;
        }

        int nextIndex;
    }

    ConfigEntry2(RecordLayout recordlayout, KeyedRecord keyedrecord, int i) {
        archive = recordlayout;
        header = keyedrecord;
        index = i;
    }

    @Override
    public String getName() {
        return header.name;
    }

    @Override
    public DataNode getChild(int i) throws IndexOutOfBoundsException {
        // The first call stores every child in `childCache`, so later lookups by position cost
        // O(1). `releaseResources` discards this cache.
        if (childCache == null) {
            childCache = new Vector();
            for (Enumeration enumeration = getChildren(); enumeration.hasMoreElements(); childCache.addElement(enumeration.nextElement())) ;
        }
        // An index outside 0..count-1 makes `Vector.elementAt` throw
        // `ArrayIndexOutOfBoundsException`.
        return (DataNode) childCache.elementAt(i);
    }

    @Override
    public byte[] getAttribute(String name) {

        // This is a linear, case-sensitive search. The i-th name maps to the chunk at `i +
        // dataOffset`. For example, with `dataOffset` 5, the name at position 2 reads `chunks[7]`.
        for (int i = 0; i < header.values.size(); i++) {
            if (!name.equals(header.values.elementAt(i)))
                continue;
            return archive.chunks[i + dataOffset];
        }

        throw new AttributeNotFoundException(name);
    }

    @Override
    public DataNode getParent() {
        return parentIndex == -1 ? null : archive.nodes[parentIndex];
    }

    @Override
    public int getAttributeCount() {
        return header.values.size();
    }

    @Override
    public void release() {
        super.release();
        // Any exception thrown while releasing the subtree or clearing the arrays is swallowed, so
        // the fields below are still nulled.
        try {
            for (Enumeration enumeration = getChildren(); enumeration.hasMoreElements(); ((ConfigEntry2) enumeration.nextElement()).release()) ;
            // Only the root (`parentIndex` -1) drops the shared arrays. Its children have to be
            // released first, because their iterators read `archive.nodes`.
            if (parentIndex == -1) {
                archive.nodes = null;
                archive.chunks = null;
            }
        } catch (Exception exception) {
        }
        archive = null;
        header = null;
    }

    @Override
    public Enumeration getAttributeNames() {
        return header.values.elements();
    }

    @Override
    public Enumeration getChildren() {
        return new ChildIterator();
    }

    @Override
    public int getChildCount() {
        if (cachedChildCount == -1)
            cachedChildCount = CollectionUtil.count(getChildren());
        return cachedChildCount;
    }

    @Override
    public void releaseResources() {
        if (childCache != null) {
            childCache.removeAllElements();
            childCache = null;
        }
    }
}
