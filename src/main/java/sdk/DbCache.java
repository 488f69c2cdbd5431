/*
 * Stores serialized CacheEntry objects as records and keeps a bounded RingBufferCache index from
 * each entry key to the id of the record holding it. The constructor rebuilds the index from the
 * records already in the store. findEntry reads and deserializes a record through the index.
 * addEntry overwrites a known key's record, appends a new one, or, when the index is full, reuses
 * the oldest record's id after notifying the optional eviction listener. clearEntries empties the
 * store and the index together so that ids stay consistent.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.DebugState;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;

/**
 * 基于记录存储的定容量缓存
 */
public class DbCache implements EntryStore {
	private IDebug logger = Debug.getDebug(Debug.DEBUG_SOURCE_CACHE);
	private NimStoreManager store;
	private RingBufferCache index;
	/**
	 * Stays null unless the three-argument constructor is used; while it is null, evictions happen
	 * without any callback.
	 */
	private ResultListener3 evictionListener;

	public DbCache(int apprCapacity, NimStoreManager store) {
		this.store = store;
		index = new RingBufferCache(apprCapacity);
		evictionListener = null;
		loadRecords();
		if (BuildConfig.DEBUG || BuildConfig.QA_LOGGING) {
			DebugState.getInstance().TILE_MAP_STORE_CACHE_TOTAL_SIZE = apprCapacity;
		}
	}

	public DbCache(int capacity, NimStoreManager imageStore,
			ResultListener3 listener) {
		this(capacity, imageStore);
		evictionListener = listener;
	}


	/**
	 * Any exception from the store stops the scan and is only logged, leaving the index with
	 * whatever records were read before it.
	 */
	private void loadRecords() {

		try {
			// With an enumerator, real record ids are used. Without one, ids are assumed to run
			// 1..count, and that assumed id is stored as the index value.
			NimRecordEnumerator enu = store
					.enumerateRecords((IStoreComparator) null);
			if (enu != null) {

				//deal with enumerator here
				while (enu.hasNextElement()) {
					int id = enu.nextRecordId();
					byte[] data = store.getRecord(id);	
					if (data != null && data.length > 0) {
						CacheEntry ce = CacheEntrySerializer
								.deserialize(data);
						// A record that cannot be read whole is left out of the index.
						if (ce != null) {
							index.put(id, ce.key);
						}
					}

				}
			} else {
				int recordCount = store.getRecordCount();	
				for (int i = 1; i <= recordCount; i++) {
					byte[] data = store.getRecord(i);
					if (data != null && data.length > 0) {
						CacheEntry ce = CacheEntrySerializer
								.deserialize(data);
						if (ce != null) {
							index.put(i, ce.key);
						}
					}
				}
			}
		} catch (Exception e) {
			logger.warn("DBCache cannot be initizled");
			logger.warn(e);
		}
	}

	@Override
	public CacheEntry findEntry(String key) {
		// A miss in the index returns null without touching the store; a hit reads the record by
		// its stored id and still yields null if the record is empty or the store throws.
		RingBufferCache.CacheItem ce = index.get(key);
		CacheEntry entry = null;
		if (ce != null) {
			try {
				byte[] data=store.getRecord(ce.getValue());	
				if(data!=null && data.length > 0){
					if (BuildConfig.DEBUG_VERBOSE) {
						logger.info("DBCache.get hit: " + key);
					}
					entry = CacheEntrySerializer.deserialize(data);
				}
			} catch (NimStoreException e) {
				logger.warn(e);
			}
		} else {
			if (BuildConfig.DEBUG_VERBOSE) {
				logger.info("DBCache.get miss: " + key);
			}
		}
		return entry;
	}

	@Override
	public void clearEntries() {
		store.clearRecords();
		index.clear();
		if (BuildConfig.DEBUG || BuildConfig.QA_LOGGING) {
			DebugState.getInstance().TILE_MAP_STORE_CACHE_SIZE = index.size();
			if (BuildConfig.DEBUG) {
				Debug.updateDebugState();
			}
		}
	}

	@Override
	public void addEntry(CacheEntry entry) {
		try {
			if (BuildConfig.DEBUG_VERBOSE) {
				logger.info("DBCache.put: " + entry.key);
			}
			byte[] data = CacheEntrySerializer.serialize(entry);
			// Nothing is stored or indexed when the entry has no value or serialization gives
			// null.
			if (entry.value != null && data != null) {
				RingBufferCache.CacheItem ce = index.get(entry.key);
				if (ce == null) {
					if (index.isFull()) {
						// index is full, pop oldest record, and return it to
						// listeners
						RingBufferCache.CacheItem oldItem = index.peek();
						if (oldItem != null) {
							// call result listener.
							if (evictionListener != null) {
								evictionListener.onResult(this, 0,
										oldItem.getKey());
							}
							// replace old record with new entry.
							int id = index.pollId();
							// If pollId yields -1, the new entry is dropped and the index is left
							// one item short.
							if (id != -1) {
								store.setRecordWithSync(id, data, 0, data.length,
										false);
								index.put(id,entry.key);
							}
						}
					} else {
						// index is not full, so create a new record
						if (data != null) {
							int id = store.addRecordWithSync(data, 0, data.length,false);		
							index.put(id, entry.key);
						}
					}
				} else {
					// For a key already indexed, its record is overwritten in place and the index
					// order is left unchanged.
					store.setRecordWithSync(ce.getValue(), data, 0, data.length,false);
				}

				if (BuildConfig.DEBUG || BuildConfig.QA_LOGGING) {
					DebugState.getInstance().TILE_MAP_STORE_CACHE_SIZE = index.size();
					if (BuildConfig.DEBUG) {
						Debug.updateDebugState();
					}
				}
			}

		} catch (NimStoreException e) {
			logger.warn(e);
		}
	}

	@Override
	public void flushEntries() {
		// Saves and then closes the store, while closeEntries only saves.
		store.saveStore();
		store.closeStore();
	}

	@Override
	public void closeEntries() {
		store.saveStore();
	}
}
