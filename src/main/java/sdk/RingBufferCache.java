/*
 * Keeps a fixed-capacity FIFO of key and int value entries in a circular array, plus a Hashtable
 * from key to slot for lookup by key. put appends only while there is room, pollId removes the
 * oldest entry and its key mapping, and get finds an entry through the key index. Slot objects are
 * reused by later writes, so an item returned by get or peek can change once its slot is written
 * again.
 */
package sdk;

import java.util.Hashtable;

public class RingBufferCache {
	RingBuffer ring;
	KeyIndex index;

	public RingBufferCache(int bufferSize) {
		this.ring = new RingBuffer(bufferSize);
		this.index = new KeyIndex();
	}

	public CacheItem get(String key) {
		CacheItem rv = null;
		int slotNumber = index.indexOf(key);
		if (slotNumber != -1) {
			CacheItem item = ring.entryAt(slotNumber);
			//check whether the slot still contains the key
		    if(key.equals(item.getKey()))
			    rv = item;
		}
		return rv;
	}
	
	public boolean isFull(){
		return ring.isFull();
	}

	public boolean put(int width, String key) {
		// When the ring is full the call adds nothing, so room has to be made with pollId first.
		if (!ring.isFull()) {
			int slotNumber = ring.write(width, key);
			// A repeated key is remapped to the newest slot; older entries with that key stay in
			// the ring.
			index.put(key, slotNumber);
		}
		return false;
	}

	public int size() {
		return ring.size();
	}
	public void clear() {
		ring.reset();
		index.clear();
	}

    public CacheItem peek()
    {
        return !ring.isEmpty() ? ring.peek() : null;
    }

    public int pollId()
    {
        int result = -1;
        if(!ring.isEmpty())
        {
            CacheItem polledItem = ring.poll();
            // Removing the key here drops its mapping even if that key was put again into a newer
            // slot.
            index.remove(polledItem.getKey());
            result = polledItem.getValue();
        }

        return result;
    }


    public interface CacheItem {
		public int getSlot();

		public int getValue();

        public String getKey();
	}

	static class CacheEntry implements CacheItem {
		private int slot;
		private int value;
        private String key;

		CacheEntry(int slot, int value, String key) {
			super();
			this.slot = slot;
			this.value = value;
            this.key = key;
		}

		@Override
		public int getSlot() {
			return slot;
		}
		/**
		 * @param slot The slot to set.
		 */
		void setSlot(int slot) {
			this.slot = slot;
		}

		void setKey(String key) {
			this.key = key;
		}

		@Override
		public int getValue() {
			return value;
		}

		void setValue(int width) {
			this.value = width;
		}

		@Override
		public String getKey() {
			return key;
		}
	}

    class RingBuffer {
		private CacheEntry[] entries;
		private int writeIndex, readIndex, count;

		RingBuffer(int capacity) {
			entries = new CacheEntry[capacity];
			writeIndex = 0;
			readIndex = 0;
			count = 0;
		}

		/**
		 * Reuses the CacheEntry already in the slot when there is one; e.g. with capacity 3, a
		 * fourth write after one poll lands in slot 0 and writeIndex wraps to 1.
		 */
		int write(int width, String key) {
			int rv = writeIndex;
			CacheEntry item = entries[writeIndex];
			if (item == null) {
				item = new CacheEntry(writeIndex, width, key);
				entries[writeIndex] = item;
			} else {
				item.setSlot(writeIndex);
				item.setValue(width);
				item.setKey(key);
			}
			++count;
			++writeIndex;
			writeIndex %= entries.length;
			return rv;
		}

		CacheItem entryAt(int slot) {
			return entries[slot];
		}

		void reset() {
			// Nulling the slots makes later writes create fresh entries instead of mutating items
			// handed out earlier.
			writeIndex = readIndex = count = 0;
			for (int i = 0; i < entries.length; ++i) {
				entries[i] = null;
			}
		}

		boolean isFull(){
			return count == entries.length;
		}

		boolean isEmpty(){
			return count == 0;
		}

		int size(){
			return count;
		}

		CacheItem poll()
		{
			// Does not check for emptiness; pollId tests isEmpty before calling this.
			CacheEntry entry = entries[readIndex];
			--count;
			++readIndex;
			readIndex %= entries.length;
			return entry;
		}

        CacheItem peek()
        {
            return entries[readIndex];
        }
	}

	static class KeyIndex {
		Hashtable map;

		KeyIndex() {
			this.map = new Hashtable();
		}

		void clear() {
			map.clear();
		}

		void remove(String key) {
			map.remove(key);
		}

		void put(String key, int slot) {
			map.put(key, new Integer(slot));
		}

		int indexOf(String key) {
			Integer value = (Integer) map.get(key);
			return value != null ? value.intValue() : -1;
		}
	}
}
