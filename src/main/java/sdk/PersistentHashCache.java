/*
 * Keeps cache entries as byte arrays in a hash store that is capped at a maximum record count. The
 * store comes from a NimStoreManager when the cache is built. clearEntries and flushEntries close
 * the store and set it to null, and the next find or add reopens it by its saved name. Store
 * errors on find and add are logged as warnings and do not propagate.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.NimStoreException;

class PersistentHashCache implements EntryStore {
   private String storeName;
   private IHashStore store;
   private IDebug debug;

   /**
    * Takes the store from the manager at once and caps it at maxCap records. The manager's name is
    * kept so the store can be reopened after it is closed.
    */
   PersistentHashCache(int maxCap, NimStoreManager m) {
      this.debug = Debug.getDebug(Debug.DEBUG_SOURCE_CACHE);
      this.storeName = m.getName();
      this.store = (IHashStore)m.getStore();
      this.store.setMaxRecords(maxCap);
      if (BuildConfig.DEBUG) {
         this.debug.info("Using Persistent HashCache");
      }

   }

   /**
    * Reopens the store only when clearEntries or flushEntries has set it to null. A reopened store
    * does not get setMaxRecords called again.
    */
   private void openStore() {
      if (this.store == null) {
         NimStoreManager manager = NimStoreManager.openStore(this.storeName, true);
         this.store = (IHashStore)manager.getStore();
      }

   }

   @Override
   public CacheEntry findEntry(String key) {
      try {
         this.openStore();
         byte[] results = this.store.get(key);
         if (results != null) {
            this.debug.info("DBCache.get hit");
            return new CacheEntry(key, results);
         }
      } catch (NimStoreException ex) {
         this.debug.warn(ex);
      }

      return null;
   }

   @Override
   public void clearEntries() {
      // Empties the store, closes it and drops the reference. Calling this again before any find
      // or add does nothing.
      if (this.store != null) {
         this.store.clear();
         this.store.close();
         this.store = null;
      }

   }

   @Override
   public void addEntry(CacheEntry e) {
      try {
         this.debug.info("DBCache.put ");
         this.openStore();
         // e.value must be a byte array, or the cast throws ClassCastException. That exception is
         // not caught here.
         this.store.put(e.key, (byte[])e.value);
      } catch (NimStoreException ex) {
         this.debug.warn(ex);
      }

   }

   @Override
   public void flushEntries() {
      // Calls closeEntries before closing the store. closeEntries does nothing in this class, so
      // the method only closes the store and drops the reference.
      if (this.store != null) {
         this.closeEntries();
         this.store.close();
         this.store = null;
      }

   }

   @Override
   public void closeEntries() {
   }
}
