/*
 * Two-level cache keyed by string, with a bounded in-memory store in front of a persistent store.
 * Reads try memory first and fall back to the persistent store, copying unpinned hits into memory.
 * Writes go to memory unless pinned, and to the persistent store only when no expiry is given.
 * Wherever both locks are held, the persistent store's monitor is taken before the memory store's,
 * which keeps the nested locking in one order.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.DebugState;
import com.jalnetec.debug.IDebug;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.ITileCache;

public class LayeredCache {
    /**
     * Memory capacity used when the configured property reports -1.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = 121;
    private IDebug debug;
    private final EntryStore memCache;
    private final EntryStore persistentCache;

    /**
     * Prefers the platform's image tile cache; without one it opens a named store and picks a
     * hash-based cache when that store supports hashing, or a database-backed one otherwise.
     */
    private EntryStore createPersistentCache(int persistentPersistentCacheSize) {
        EntryStore persistentCache = null;
        ITileCache tileCache = NBInternal.getInstance().getImageTileCache();
        if (tileCache != null) {
            persistentCache = new PersistentTileCache(tileCache, persistentPersistentCacheSize);
        }
        if (persistentCache == null) {
            NimStoreManager nimFileStore = NimStoreManager.openStore("comnimtm", true);
            if (nimFileStore.getStore() instanceof IHashStore) {
                persistentCache = new PersistentHashCache(persistentPersistentCacheSize, nimFileStore);
            } else {
                persistentCache = new DbCache(persistentPersistentCacheSize, nimFileStore);
            }
        }
        return persistentCache;
    }

    public LayeredCache() {
        this.debug = Debug.getDebug(Debug.DEBUG_SOURCE_CACHE);
        int memCacheSize = NBInternal.getInstance().getIntProperty(17);
        // -1 marks the property as unset; with both properties unset, memory holds 121 entries and
        // the persistent store 242.
        if (memCacheSize == -1) {
            memCacheSize = DEFAULT_MEM_CACHE_SIZE;
        }
        int persistentPersistentCacheSize = NBInternal.getInstance().getIntProperty(24);
        if (persistentPersistentCacheSize == -1) {
            persistentPersistentCacheSize = memCacheSize * 2;
        }
        // A size of zero turns memory caching off with a store that keeps nothing; if the
        // persistent size is also unset it becomes 0 * 2 = 0.
        if (memCacheSize == 0) {
            this.memCache = new NullImageCache();
        } else {
            this.memCache = new MemoryTileCache(new CacheEntryComparator(), memCacheSize);
        }
        this.persistentCache = createPersistentCache(persistentPersistentCacheSize);
    }

    public Object getFromAnyLevel(String key) {
        Object result = get(key);
        if (result == null) {
            // Memory is checked again under the persistent lock, because another thread may have
            // promoted the same key while this one waited; this avoids a second persistent lookup.
            synchronized (this.persistentCache) {
                result = get(key);
                if (result == null) {
                    if (BuildConfig.DEBUG_VERBOSE) {
                        this.debug.info("Cache get trying db");
                    }
                    CacheEntry rc = this.persistentCache.findEntry(key);
                    if (BuildConfig.DEBUG_VERBOSE && rc != null) {
                        this.debug.info("From PersistentCache: " + key);
                    }
                    // Pinned entries stay out of memory here just as put keeps them out, so only
                    // unpinned hits are promoted.
                    if (!(rc == null || rc.pinned)) {
                        synchronized (this.memCache) {
                            this.memCache.addEntry(rc);
                        }
                    }
                    result = rc != null ? rc.value : null;
                }
            }
        }
        return result;
    }

    /**
     * Looks only at the memory store and never reaches the persistent one, so a key stored only
     * persistently gives null here.
     */
    public Object get(String key) {
        Object result = null;
        synchronized (this.memCache) {
            CacheEntry rc = this.memCache.findEntry(key);
            if (rc != null) {
                if (BuildConfig.DEBUG_VERBOSE) {
                    this.debug.info("From MemCache: " + key);
                }
                result = rc.value;
            }
        }
        return result;
    }

    /**
     * Closes both stores rather than emptying them; reset and clearAll are the emptying variants.
     */
    public void clear() {
        synchronized (this.persistentCache) {
            synchronized (this.memCache) {
                this.memCache.closeEntries();
            }
            this.persistentCache.closeEntries();
        }
    }

    /**
     * Memory is always cleared; the flag picks clearEntries (true) or closeEntries (false) for the
     * persistent store.
     */
    public void reset(boolean keepPersistent) {
        synchronized (this.persistentCache) {
            synchronized (this.memCache) {
                this.memCache.clearEntries();
            }
            if (keepPersistent) {
                this.persistentCache.clearEntries();
            } else {
                this.persistentCache.closeEntries();
            }
        }
        // QA builds log the sizes of both tile caches, the pending tiles and the combined discard
        // count after every reset, as put also does.
        if (BuildConfig.QA_LOGGING) {
            DebugState dbgState = DebugState.getInstance();
            int cacheTotalSize = dbgState.TILE_MAP_MEM_CACHE_SIZE + dbgState.TILE_MAP_STORE_CACHE_SIZE;
            int memCacheSize = dbgState.TILE_MAP_MEM_CACHE_SIZE;
            int storeCacheSize = dbgState.TILE_MAP_STORE_CACHE_SIZE;
            int pendingTiles = dbgState.TILE_MAP_PENDING_TILES;
            int cacheDiscardCount = dbgState.TILE_MAP_MEM_CACHE_DISCARD_COUNT + dbgState.TILE_MAP_STORE_CACHE_DISCARD_COUNT;
            QALogger.logRasterCacheState(cacheTotalSize, memCacheSize, storeCacheSize, pendingTiles, cacheDiscardCount);
        }
    }

    /**
     * Takes the persistent lock first even when only memory is written, keeping the same lock
     * order as getFromAnyLevel, clear and reset.
     */
    public void put(String key, Object value, long expire, boolean pin) {
        CacheEntry e = new CacheEntry(key, value);
        e.expiry = expire;
        e.pinned = pin;
        synchronized (this.persistentCache) {
            if (!pin) {
                synchronized (this.memCache) {
                    this.memCache.addEntry(e);
                }
            }
            // Only entries with an expiry of 0 are persisted, so a pinned entry with a non-zero
            // expiry is stored in neither level.
            if (expire == 0) {
                this.persistentCache.addEntry(e);
            }
        }
        if (BuildConfig.QA_LOGGING) {
            DebugState dbgState = DebugState.getInstance();
            int cacheTotalSize = dbgState.TILE_MAP_MEM_CACHE_SIZE + dbgState.TILE_MAP_STORE_CACHE_SIZE;
            int memCacheSize = dbgState.TILE_MAP_MEM_CACHE_SIZE;
            int storeCacheSize = dbgState.TILE_MAP_STORE_CACHE_SIZE;
            int pendingTiles = dbgState.TILE_MAP_PENDING_TILES;
            int cacheDiscardCount = dbgState.TILE_MAP_MEM_CACHE_DISCARD_COUNT + dbgState.TILE_MAP_STORE_CACHE_DISCARD_COUNT;
            QALogger.logRasterCacheState(cacheTotalSize, memCacheSize, storeCacheSize, pendingTiles, cacheDiscardCount);
        }
    }

    /**
     * Empties memory and calls flushEntries on the persistent store, a third variant beside clear
     * and reset.
     */
    public void clearAll() {
        synchronized (this.persistentCache) {
            synchronized (this.memCache) {
                this.memCache.clearEntries();
            }
            this.persistentCache.flushEntries();
        }
    }
}
