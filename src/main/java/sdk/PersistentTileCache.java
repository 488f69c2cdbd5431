/*
 * Adapts a platform ITileCache to the EntryStore interface, storing each CacheEntry's value as
 * bytes under its key. The constructor opens the cache and caps its record count before any find
 * or add runs. Every NimStoreException is logged as a warning and swallowed, so a failed lookup
 * reads as a miss and a failed write or close is silent.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.pal.store.ITileCache;
import com.jalnetec.pal.store.NimStoreException;

/**
 * Cache entries kept in the platform's image tile cache, keyed by the entry key.
 */
class PersistentTileCache implements EntryStore {
   private ITileCache tileCache;
   private IDebug debug;

   PersistentTileCache(ITileCache tileCache, int maxCap) {
      this.debug = Debug.getDebug(Debug.DEBUG_SOURCE_CACHE);
      this.tileCache = tileCache;
      try {
         // If open throws, the record cap is not applied, yet the store is still built and used.
         this.tileCache.open();
         // Caps the cache at maxCap records.
         this.tileCache.setMaxRecords(maxCap);
      } catch (NimStoreException ex) {
         this.debug.warn(ex);
      }
      if (BuildConfig.DEBUG) {
         this.debug.info("Using Persistent TileCache");
      }
   }

   @Override
   public CacheEntry findEntry(String key) {
      try {
         // A store error is logged and reported as a miss.
         byte[] results = this.tileCache.getTile(key);
         if (results != null) {
            return new CacheEntry(key, results);
         }
      } catch (NimStoreException ex) {
         this.debug.warn(ex);
      }
      return null;
   }

   @Override
   public void clearEntries() {
      this.tileCache.reset();
   }

   @Override
   public void addEntry(CacheEntry e) {
      try {
         // The value is cast to byte[], so an entry holding any other type throws
         // ClassCastException, which this catch does not handle.
         this.tileCache.putTile(e.key, (byte[]) e.value);
      } catch (NimStoreException ex) {
         this.debug.warn(ex);
      }
   }

   @Override
   public void flushEntries() {
   }

   @Override
   public void closeEntries() {
      try {
         this.tileCache.close();
      } catch (NimStoreException ex) {
         this.debug.warn(ex);
      }
   }
}
