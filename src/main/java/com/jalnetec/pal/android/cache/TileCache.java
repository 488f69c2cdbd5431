/*
 * Tile cache kept in a hash store that the shared factory opens under CACHE_NAME. open() must run
 * before any other method, since hashStore stays null until then.
 */
package com.jalnetec.pal.android.cache;

import android.content.Context;

import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.ITileCache;

public class TileCache implements ITileCache {
    public static final String CACHE_NAME = "nbitilecache";
    IHashStore hashStore;
    /**
     * Applied again by reset() so the limit survives the store being reopened.
     */
    int maxRecords = 200;
    AndroidStoreFactory storeManager;
    
    public TileCache (Context context) {
        storeManager = AndroidStoreFactory.getInstance(context);
    }
    
    public void close() {
        hashStore.close();
    }

    public long getSize() {
        throw new UnsupportedOperationException();
    }

    public byte[] getTile(String key) {
        return hashStore.get(key);
    }

    public void open() {
        hashStore = (IHashStore) storeManager.openStore(CACHE_NAME, true);
    }

    public void putTile(String key, byte[] data) {
        hashStore.put(key, data);
    }

    public boolean removeTile(String key) {
        return hashStore.remove(key);
    }

    /**
     * Order matters: clearing needs the old store still open, and open() replaces hashStore before
     * the limit is applied to the new store.
     */
    public void reset() {
        hashStore.clear();
        this.close();
        this.open();
        setMaxRecords(maxRecords);
    }

    public void setMaxRecords(int maxRecords) {
        // Stored before delegating, so the value is kept even if the store rejects it.
        this.maxRecords = maxRecords;
        hashStore.setMaxRecords(maxRecords);
    }
}
