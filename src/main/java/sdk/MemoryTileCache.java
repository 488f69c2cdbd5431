/*
 * Keeps cache entries in memory in a hashtable keyed by each entry's key, capped at maxSize
 * entries. Lookups drop entries whose expiry has passed and touch the ones they return. Adding to
 * a full table first runs evict, which hands all values to the sorter and then removes expired
 * entries and the first fifth of the resulting order. In debug or QA builds, the size and discard
 * counts are copied into DebugState.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.debug.DebugState;
import com.jalnetec.debug.IDebug;
import com.jalnetec.nb.build.BuildConfig;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MemoryTileCache implements EntryStore {

	private IDebug debug = Debug.getDebug(Debug.DEBUG_SOURCE_CACHE);

	private int maxSize;
	private ResultListener2 sorter;
	private Hashtable entries;

	
	
	public MemoryTileCache(ResultListener2 sorter, int maxCacheSize) {
		maxSize = maxCacheSize;
		this.sorter = sorter;
		entries = new Hashtable();
		
		if(BuildConfig.DEBUG || BuildConfig.QA_LOGGING){
			DebugState.getInstance().TILE_MAP_MEM_CACHE_TOTAL_SIZE = maxSize;
		}
		
	}
	

	/**
	 * Only called when the table holds exactly maxSize entries, so the loop up to maxSize reads
	 * every copied element. With maxSize 100, startIndex is 20, so indexes 0 to 19 are removed
	 * plus any expired entry further on. Below a maxSize of 5, startIndex is 0, so only expired
	 * entries go.
	 */
	private void evict() {
		Vector temp = new Vector(maxSize) ;
		Enumeration elements = entries.elements();
		while(elements.hasMoreElements()) {
			temp.addElement(elements.nextElement());
		}
		
		sorter.onItemsLoaded(temp);
		//cleanup 'shrinkRatio' of the values 
		int shrinkRatio = 5;
		int startIndex = maxSize /  shrinkRatio ;
		long currentTime = System.currentTimeMillis();
		int count = 0;
		CacheEntry entry = null;
		for (int i = 0; i < maxSize; i++) {
			entry = (CacheEntry) temp.elementAt(i);
			// + cleanup expired entries
			if (entry.expiry > 0 && (entry.createdAt + entry.expiry < currentTime)) {
				entries.remove(entry.key);
				count++;
			} // + remove the first 20% of the sorted entries
			else if (i < startIndex) {
				entries.remove(entry.key);
				count++;
			}
		}
		
		if(BuildConfig.DEBUG || BuildConfig.QA_LOGGING){
			DebugState.getInstance().TILE_MAP_MEM_CACHE_DISCARD_COUNT += count;
			DebugState.getInstance().TILE_MAP_MEM_CACHE_SIZE = entries.size();
			if(BuildConfig.DEBUG) Debug.updateDebugState();
		}
	}


	@Override
	public CacheEntry findEntry(String key) {
		CacheEntry result = (CacheEntry) entries.get(key);

		if (null == result) {
			return null;

		} else if (result.expiry > 0) { // check for the expiry date
			if (result.createdAt + result.expiry < System.currentTimeMillis() ) {
				entries.remove(key);
				result = null;
			}
		}

		if (null != result) {
			if (BuildConfig.DEBUG_VERBOSE) {
				debug.info("MemCache.get hit: " + key);
			}
			result.touch();
		} else {
			if (BuildConfig.DEBUG_VERBOSE) {
				debug.info("MemCache.get miss: " + key);
			}
		}
		return result;
	}




	@Override
	public void clearEntries() {
		entries.clear();
		
		if(BuildConfig.DEBUG || BuildConfig.QA_LOGGING){
			DebugState.getInstance().TILE_MAP_MEM_CACHE_SIZE = entries.size();
			if(BuildConfig.DEBUG)Debug.updateDebugState();
		}
	}



	@Override
	public void addEntry(CacheEntry e) {
		if (BuildConfig.DEBUG_VERBOSE) {
			debug.info("MemCache.put:" + e.key);
		}

		if (entries.size() == maxSize) {
			if (BuildConfig.DEBUG_VERBOSE) {
				debug.info("MemCache.put shrink");
			}
			evict();
		}
		entries.put(e.key, e);
		
		if(BuildConfig.DEBUG || BuildConfig.QA_LOGGING){
			DebugState.getInstance().TILE_MAP_MEM_CACHE_SIZE = entries.size();
			if(BuildConfig.DEBUG)Debug.updateDebugState();
		}
	}




	@Override
	public void flushEntries() {
		clearEntries();
	}


	@Override
	public void closeEntries() {
	}
	
}
