/*
 * Stores search results in pageable SearchResultPager entries, with one current entry per search
 * type byte. Two Hashtables hold the shared state: caches maps an int key to its entry, and
 * typeToKey maps a type to its current key, or to INVALID_KEY after removePreviousResult dropped
 * that type's entry. handleReply and cacheResults are the entry points. Result-based paths parse
 * through SearchCacheWriter by type, and table-based paths copy Hashtable items. Both then return
 * NO_KEY when nothing usable was cached. Removals and page moves are sent to NBQALogger through
 * toLogType, and registered SignalStrengthCallback listeners are told of accepted replies and
 * moved pages.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.request.PoiSearchResponse;
import com.jalnetec.app.atlasbook.core.request.FuelSearchResult;
import com.jalnetec.app.atlasbook.core.request.MovieSearchResult;
import com.jalnetec.app.atlasbook.core.request.PoiSearchRequest;
import com.jalnetec.app.atlasbook.core.request.SearchResultPage;
import com.jalnetec.app.atlasbook.core.request.SearchResponse;
import com.jalnetec.app.atlasbook.core.request.TrafficSearchRequest;
import com.jalnetec.app.atlasbook.core.request.WeatherSearchRequest;
import com.jalnetec.app.atlasbook.core.searchdata.CacheHandle;
import com.jalnetec.app.atlasbook.core.searchdata.RequestBuilder;
import com.jalnetec.app.atlasbook.core.searchdata.SearchRequestBase;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.search.SearchInformation;
import com.jalnetec.nb.search.fuel.FuelSearchInformation;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Caches search results by type. Entries are kept in Hashtables and
 * referenced by a numeric key.
 */
public class SearchResultCache {
    
    /** Invalid key or cache filing is failed */
    public static final int INVALID_KEY = -1;
    /**
     * Returned when nothing usable was cached or a type has no mapping. It differs from
     * INVALID_KEY, which typeToKey keeps for a type whose entry was removed.
     */
    public static final int NO_KEY = -999;

    /**
     * nextKey pre-increments, so the first key after construction or clearAll is 1. A key is used
     * up even when createFromResult ends up returning NO_KEY.
     */
    private Integer keyCounter = new Integer(0);
    private Hashtable caches = new Hashtable();
    /**
     * Keys are boxed Bytes. A plain byte argument autoboxes to the same Byte, so get(type) and
     * get(Byte.valueOf(type)) find the same mapping.
     */
    private Hashtable typeToKey = new Hashtable();

    /**
     * Null until addCacheListener creates it.
     */
    private Vector listeners;    
    SearchResultCache() {
        super();
    }
 
    /**
     * The entry is stored only if there is a non-empty spelling suggestion or the entry holds
     * results; && binds before ||. Otherwise NO_KEY is returned and any earlier entry for the type
     * survives, since removePreviousResult runs only in the storing branch.
     */
    private synchronized int createFromResult(byte type, RequestBuilder result) { 
        int key = nextKey();
        SearchResultPager entry = new SearchResultPager();
        entry.setSearchParameters(result.getSearchParameters());
        entry.setResultCache(result.getResultCache());
        entry.setSearchInformation(result.getSearchInformation());
		// Logged with count 0 before parsing, even when the entry is then discarded.
		logCacheOperation(type, (byte) 0, 0);
        parseResultIntoCache(type, entry, result);
        if(result.getSearchInformation() != null && result.getSearchInformation().getSpellingSuggesion() != null
        		&& result.getSearchInformation().getSpellingSuggesion().getSuggestionName().length() != 0 
        		|| entry.getResultCache().size() > 0){
        	removePreviousResult(type);
        	entry.setFlagCache(result.getFlagCache());
        	caches.put(key, entry);
        	typeToKey.put(type, key);     
        	DebugLog.info(this, "Create new cache for type " + type + " with new key " + key 
        			+ " ,length " + entry.getResultCache().size());
        }else{
        	key = NO_KEY;
        }
        return key;
    }
 
    /**
     * Unlike createFromResult, this always replaces the type's entry, even with an empty table.
     * The whole table becomes one page: 8 items give page (0, 7) and an empty table gives (0, -1).
     */
    private synchronized int createFromTable(byte type, Hashtable results) { 
        int key = nextKey();
        removePreviousResult(type);
        SearchResultPager entry = new SearchResultPager(results);
        entry.addPage(0, results.size() - 1);
        caches.put(key, entry);
        typeToKey.put(type, key);        
        logCacheOperation(type, (byte) 0, 0);
        DebugLog.info(this, "Create new cache for type " + type + " with new key " + key 
    			+ " ,length " + entry.getResultCache().size());
        return key;
    }
    
	/*
	 * Log a search cache operation with the total count of the type
	 */	
	private void notifyCacheOperation(byte command , byte operation){
        logCacheOperation(command, operation, getTotalCount(command));
	}
	/*
	 * Log search cache operations
	 */	
	private void logCacheOperation(byte command , byte operation, int count){
		// Types that toLogType maps to -1 are not sent to the QA log. Since toLogType is called
		// twice, it logs an error only for those types.
		if(toLogType(command) != -1){
			NBQALogger.logSearchCacheOperation(toLogType(command), operation, count);	
		}
	}

    /**
     * Sets the command type, then casts result to the class expected for the type. A mismatched
     * class or a writer failure is caught and only logged, so the entry may stay partly filled
     * while callers carry on. Paired types such as 1 and 21 share a writer.
     */
    private void parseResultIntoCache(byte type, SearchResultPager entry, SearchRequestBase result) {
        try{
            entry.setCommandType(type);
			switch (type) {
			case 0: {
				/*
				 * Type 0 carries either fuel results or POI results
				 */
				SearchInformation sInfo = ((RequestBuilder)result).getSearchInformation();
				// Fuel data in the search information wins. Otherwise result must be a
				// PoiSearchRequest, routed by isSent().
				if (Utilities.hasFuelResult(sInfo)) {
					SearchCacheWriter.cacheFuelResults(entry, new FuelSearchResult((FuelSearchInformation) sInfo));
					
					entry.setAttribute("LOCAL_SEARCH", Boolean.valueOf(true));
				} else{
					PoiSearchRequest sc = (PoiSearchRequest) result;
					if(sc.isSent()){
						SearchCacheWriter.logBusinessDetails(entry, sc);
					} else{
						SearchCacheWriter.cacheNearbyPoiResults(entry, sc);
					}
				}
				break;
			}
			case 1:
			case 21:
				SearchCacheWriter.cacheFuelResults(entry, (FuelSearchResult) result);
				break;
			
			case 2:
			case 22:
				SearchCacheWriter.cacheEventResults(entry, (MovieSearchResult) result);
				break;
			
			case 3:
			case 23:
				SearchCacheWriter.cacheEventSummaries(entry, (MovieSearchResult) result);
				break;
				
			case 4:
			case 25:
				SearchCacheWriter.cacheEventPois(entry, (MovieSearchResult) result);
				break;
			
			case 5:
				SearchCacheWriter.cacheGeocodeResults(entry, (SearchResultPage) result);
				break;
			
			case 6:
				SearchCacheWriter.cacheEventsByPlace(entry, (MovieSearchResult) result);
				break;
			
			case 12:
			case 24:
				SearchCacheWriter.cacheWeatherResults(entry, (WeatherSearchRequest) result);
				break;
				
			case 13:
			case 16:
			case 17:
			case 18:
				SearchCacheWriter.cacheTrafficResults(entry, (TrafficSearchRequest) result);
				break;
				
			case 33:
				SearchCacheWriter.cacheSuggestions(entry, (SearchResponse) result);
				break;
			
			case 34:
				SearchCacheWriter.cachePoiResults(entry, (PoiSearchResponse) result);
				break;
				
			default: // unknown type is not supported
				DebugLog.error(this, "UNKNOWN type of " + type);
			}
        }catch(Exception e){
            DebugLog.error(this, "Parse result error " + e.toString());
        }
    }
    
    /**
     * Items are read from results by Integer position 0..size-1 and written after the existing
     * ones. For example, a cache of 10 plus a 5-item table fills 10..14 and adds page (10, 14).
     */
    private void appendTableToCache(SearchResultPager entry, Hashtable results){   
    	int offset = entry.getResultCache().size();
    	int tabSize = results.size();
    	int position = 0;
    	
		for (int i = offset; i < offset + tabSize; i++, position++) {				
			entry.getResultCache().put(i, results.get(position));
		}  
        entry.addPage(offset, offset + results.size() - 1);
    }
 
    /**
     * A type with no mapping, a negative stored key or a key whose entry is gone gets a new entry.
     * Otherwise the result is parsed into the existing entry, and then its flag cache, parameters,
     * search information and result cache are replaced by the result's own.
     */
    private synchronized int addResult(byte type, RequestBuilder result) {
        int key = INVALID_KEY;
        if (!typeToKey.containsKey(type)) {
            key = createFromResult(type, result);
        } else {
            key = ((Integer) typeToKey.get(type)).intValue();
            if (key >= 0) {
                SearchResultPager entry = (SearchResultPager) caches.get(key);
                if (null == entry) {
                    key = createFromResult(type, result);
                } else {
                   parseResultIntoCache(type, entry, result);
                   entry.setFlagCache(result.getFlagCache());
                   entry.setSearchParameters(result.getSearchParameters());
                   entry.setSearchInformation(result.getSearchInformation());
                   entry.setResultCache(result.getResultCache());
                   DebugLog.info(this, "Result append to cache of type " + type 
                		   + " key " + key
                		   + " length " + entry.getResultCache().size());
                }
            } else { // no valid previous result in cache store
                key = createFromResult(type, result);
            }
        }
        return key;
    }
    
    /**
     * Same key lookup as addResult, but an existing entry gets the table appended as a new page
     * instead of being reparsed.
     */
    private synchronized int addTable(byte type, Hashtable table) {
        int key = INVALID_KEY;
        if (!typeToKey.containsKey(type)) {
            key = createFromTable(type, table);
        } else {
            key = ((Integer) typeToKey.get(type)).intValue();
            if (key >= 0) {
                SearchResultPager entry = (SearchResultPager) caches.get(key);
                if (null == entry) {
                    key = createFromTable(type, table);
                } else {
                	appendTableToCache(entry, table);
                	DebugLog.info(this, "Result append to cache of type " + type 
                			+ " key " + key 
                			+ " length " + entry.getResultCache().size());
                }
            } else { // no valid previous result in cache store
                key = createFromTable(type, table);
            }
        }
        return key;
    }
    
    /**
     * Never creates an entry. It returns NO_KEY when the type has no live entry to merge details
     * into.
     */
    private synchronized int appendDetails(byte type, RequestBuilder result) {
        int key = INVALID_KEY;
        if (!typeToKey.containsKey(type)) {
        	key = NO_KEY;
        } else {
            key = ((Integer) typeToKey.get(type)).intValue();
            if (key >= 0) {
                SearchResultPager entry = (SearchResultPager) caches.get(key);
                if (null == entry) {
                    key = NO_KEY;
                } else {
                	parseResultIntoCache(type, entry, result);
                	DebugLog.info(this, "Result append details to cache of type " + type + " key " + key);
                }
            } else { // no valid previous result in cache store
            	key = NO_KEY;
            }
        }
        return key;
    }
    
    
    /**
     * Copies every key and entry into a fresh Hashtable and swaps it in, so the contents stay the
     * same.
     */
    private void rebuildCacheMap(){
    	Hashtable cacheTable = new Hashtable();
    	for(Enumeration e = caches.keys(); e.hasMoreElements();){
    		 int key = ((Integer)e.nextElement()).intValue();
    		 SearchResultPager entry = (SearchResultPager) caches.get(key);
    		 cacheTable.put(key, entry);
    	}
    	caches.clear();
    	caches = cacheTable;
    }
    
    /**
     * Types 21 to 25 are kept when the other results are removed.
     */    
	private boolean isTransientType(byte type) {
		// Inclusive range 21 to 25.
		return type > 20 && type < 26;
	}
    
    private int nextKey() {
        synchronized (keyCounter) {
            return ++keyCounter;
        }
    }
    
    /**
     * If the stored key is INVALID_KEY, the caches removal finds nothing. Afterwards getCacheKey
     * returns NO_KEY for the type.
     */
    private void removeType(byte type){
    	Object obj = typeToKey.get(type);
    	if(null != obj){
    		caches.remove(obj);
    	}
    	typeToKey.remove(Byte.valueOf(type));    	
    }
    
    public synchronized void clearAll() {
    	// Runs first because it reads entries and counts that the next lines clear.
    	logClearAll();
        caches.clear();
        typeToKey.clear();
        // Keys are handed out again from 1, so a key held from before the clear may later name a
        // different entry.
        synchronized (keyCounter) {
        	keyCounter = new Integer(0);
        }
        DebugLog.info(this, "All caches has been clear.");
    }

    public synchronized void clearType(byte type) {
    	/*
		 * Log search cache operations
		 */
    	notifyCacheOperation(type, (byte) 6);
        removeType(type);
        rebuildCacheMap();
    }
    
    /**
     * Events 0 and 1 clear the type with the same number; other events are ignored.
     */
    public synchronized void onCacheEvent(int event) {
        switch (event) {
        case 0:
            clearType((byte) 0);
            break;

        case 1:
            clearType((byte) 1);
            break;

        default:
            break;
        }
    }

    /**
     * An unknown key is ignored; otherwise count becomes the entry's current position.
     */
    public synchronized void updateEntryCount(int key, int count) {
        SearchResultPager resultPager = (SearchResultPager) caches.get(key);
        if (null != resultPager){
        	resultPager.setCurrentPosition(count);
        }
    }
    
    /**
     * Operation 0 adds or appends by type, 1 always starts a fresh entry, and 2 merges details
     * into an existing one. Any other value throws IllegalArgumentException before the listener is
     * called. Every other case ends with STATUS_RESULT carrying Integer 0 and a CacheHandle.
     */
    void handleReply(int cmd, StatusCallback listener, RequestBuilder result) {
    	int key;
    	final short operation = result.getOperation();

    	DebugLog.error(this, "handleReply: cmd is " + cmd + "; operation is " + operation);
    	
        switch (operation) {
        case 0:
        	byte type = result.getType();
            key = addResult(type, result);
            break;
        case 1:
			Utilities.startBackgroundTask();
			type = result.getType();
			key = createFromResult(type, result);
			break;
			
        case 2:
            key = appendDetails(result.getType(), result);
            break;
            
        default:
        	DebugLog.error(this, "handleReply: operation " + operation + " is not supported");        	
            throw new IllegalArgumentException("Wrong operation");
        }   
        /*
         * check whether the search got suggestion list or there is at least one result 
         * to decide whether cache is filled
         */
        if(result.getSearchInformation() != null && result.getSearchInformation().getSpellingSuggesion() != null
        		&& result.getSearchInformation().getSpellingSuggesion().getSuggestionName().length() != 0
        		|| (this.getEntry(key) != null && this.getEntry(key).getResultCache() != null 
        		&& this.getEntry(key).getResultCache().size() > 0)){
        // notify listeners if cache key is valid
        	if(key != NO_KEY){
        		notifyListeners(operation);
        	}
        }else{
        	// This can return NO_KEY even though an entry stays stored under the old key, for
        	// example when an append left its result cache empty.
        	key = NO_KEY;
        }	
        CacheHandle cacheObj = new CacheHandle(key);
        listener.handleStatus(cmd, StatusCallback.STATUS_RESULT, new Object[] {Integer.valueOf(0), cacheObj});
    }
    
    /**
     * param reaches onSignalStrength unchanged: the reply operation from handleReply, or 0 from
     * moveResults.
     */
    private void notifyListeners(int param) {
        if (null != listeners && listeners.size() > 0) {
            for (Enumeration l = listeners.elements(); l.hasMoreElements();) {
            	SignalStrengthCallback listener = (SignalStrengthCallback) l.nextElement();
            	DebugLog.error(this, "notifyICacheListeners listener");
                listener.onSignalStrength(param);
            }
        }
    }

    /**
     * Returns false for a listener that is already registered, so each listener is notified once
     * per event.
     */
    public boolean addCacheListener(SignalStrengthCallback listener) {
    	if(null == listeners){
    		listeners = new Vector();
    	}
    	boolean bool = false;
    	if(listeners.contains(listener) == false){
    		DebugLog.error(this, "setICacheListener listener");
    		bool = listeners.add(listener);
    	}
        return bool;
    }

    public boolean removeCacheListener(SignalStrengthCallback listener) {
        DebugLog.error(this, "removeICacheListener listener");
        if(null == listeners){
        	return false;
        }
        return listeners.remove(listener);
    }
    
    /*
     * This is to get key of search result which has the given type
     */
    public int getCacheKey(byte type) {
    	// Can also return INVALID_KEY, which removePreviousResult leaves in typeToKey. NO_KEY is
    	// returned only when the type has no mapping.
    	int key = NO_KEY;    	
    	if (typeToKey.containsKey(Byte.valueOf(type))){
        	key = ((Integer) typeToKey.get(Byte.valueOf(type))).intValue();
    	}
        return key;
    }
    
    
    /*
	 * get entry via key directly
	 */
    public synchronized SearchResultPager getEntry(int key){
    	return (SearchResultPager)this.caches.get(key);
    }
 
    /**
     * Removes every type except 21 to 25 and 28, logging each one with its count first. The types
     * are collected before any removal, so typeToKey is not changed while its keys are enumerated.
     */
    public synchronized void removeTransientTypes(){
    	Enumeration enu = typeToKey.keys();
    	
    	ArrayList removeList = new ArrayList();
    	while(enu.hasMoreElements()){
    		byte type = ((Byte)enu.nextElement()).byteValue();
    		if(!isTransientType(type) 
    				&& type != 28){ // type 28 is kept as well
    			removeList.add(Byte.valueOf(type));
    		}
    	}
    	
    	for(Iterator i = removeList.iterator(); i.hasNext();){
    		byte type = ((Byte)i.next()).byteValue();
    		notifyCacheOperation(type, (byte) 6);
    		removeType(type);
    	}
    	
    	/*
    	 * rebuild cache map  
    	 */
    	rebuildCacheMap();
    }
    
    /**
     * Marks the type INVALID_KEY instead of dropping the mapping, so a later addResult or addTable
     * sees a negative key and builds a new entry. Any exception is logged and swallowed.
     */
    private void removePreviousResult(byte type){
    	try{
	    	if(typeToKey.size() > 0 && typeToKey.containsKey(type)) {
	    		int key = (Integer) typeToKey.get(type);
	            if (key >= 0) {
	            	
	    			SearchResultPager entry = (SearchResultPager) caches.get(key);
	    			if(null == entry){	    				
	    				DebugLog.info(this, "No prev result to remove for type " + type);
	    			}else{	    
	    				/*
	    				 * Log search cache operations
	    				 */
	        			notifyCacheOperation(type, (byte) 6);			
	    				caches.remove(key);				
	    				typeToKey.put(type, INVALID_KEY);		    				
                        DebugLog.info(this, "Prev result has removed for type " + type);
	    			}
	            }else{
	            	DebugLog.info(this, "No prev result to remove for type " + type);
	            }
	    	}
    	}catch(Exception e){
    		DebugLog.logException(e);
    	}
    }
    
	/*
	 * returns the number of result which exists already in the cache
	 */
	private int getResultCount(byte type){
		
		int key = getCacheKey(type);
		if(key == NO_KEY){
			return 0;
		}
		SearchResultPager res = getEntry(key);
		return res.getResultCount();
	}
    
	/*
	 * returns the total number including both actual result and meta data result
	 */
	private int getTotalCount(byte type){
		int key = getCacheKey(type);
		if(key == NO_KEY){
			return 0;
		}
		int resultCount = getEntry(key).getResultCount();
		int metaDataCount = getEntry(key).getPageMetadata().size();
		return resultCount + metaDataCount;
	}
	
	/*
	 * move the page metadata results into the result cache
	 */
	public synchronized int moveResults(int key){
		int premiumAdCount = 0;
		if(key < 0){
			return -1;
		}
		SearchResultPager resultPager = (SearchResultPager)caches.get(key);
		if(null == resultPager){
			return -1;
		}
		Hashtable table = resultPager.getPageMetadata();		
		int offset = resultPager.getResultCache().size();
		for(int i = offset, position = 0; i < offset + table.size(); i++, position++){
			Object obj = table.get(position);
			resultPager.getResultCache().put(i, obj);	
			// For types 0 and 34, each metadata item is cast to POI, so every item must be one.
			if((resultPager.getCommandType() == 0 || resultPager.getCommandType() == 34)
					&& ((POI)obj).getEnhancedData() != null
					&& ((POI)obj).getEnhancedData().isPremiumPOI()){
				premiumAdCount++;
			} 
		}
		/*
		 * Types 0 and 34 get their page added together with the count of premium POIs
		 */
		logCacheOperation(resultPager.getCommandType(), (byte) 3, table.size());
		if(resultPager.getCommandType() != 0 &&
				resultPager.getCommandType() != 34){
			resultPager.addPage(offset, offset + table.size() - 1);
		}else{
			resultPager.addPageWithOffset(offset, offset + table.size() - 1, premiumAdCount);	
		}
	
		NBQALogger.logSearchCacheOperation(toLogType(resultPager.getCommandType()), (byte) 4, table.size());	
		resultPager.getPageMetadata().clear();		
        DebugLog.info(this, "Result move to cache of type  key " + key  + " length " + resultPager.getResultCache().size());
		notifyListeners(0);
       return key;
	}
	
	/*
	 * Since the command types defined in SearchResultPager and Log are different,
	 * the convert is necessary
	 */
	private byte toLogType(byte cmdType){
		byte b;
		switch(cmdType){
		case 0:
			b = 0;
			break;
		case 1:
		case 21:
			b = 2;
			break;
		case 2:
			b = 3;
			break;
		case 3:
		case 23:
			b = 4;
			break;
		case 4:
		case 22:
		case 25:
			b = 6;
			break;
		case 5:
			b = 7;
			break;
		case 6:
			b = 5;
			break;
		case 34:
			b = 1;
			break;
			
		default:
			DebugLog.error(this, "UNKNOWN type of " + cmdType);
			b = -1;
		}
		
		return b;
	}
	
	/*
	 * cache temp result
	 */
	public int cacheResults(byte type, Hashtable results, short action){
		int key;
		if(action == 1){
			key = createFromTable(type, results);
		}else{
			key = addTable(type, results);
		}
		// Both paths store an entry under key, so getEntry is not null here. For example, an empty
		// table with action 1 stores an entry with page (0, -1) but returns NO_KEY.
		if(!((this.getEntry(key).searchInformation != null && 
				this.getEntry(key).searchInformation.getSpellingSuggesion() != null && 
				this.getEntry(key).searchInformation.getSpellingSuggesion().getSuggestionName().length() != 0)
				|| (this.getEntry(key) != null && 
				this.getEntry(key).getResultCache() != null && this.getEntry(key).getResultCache().size() > 0))){
			key = NO_KEY;
		}
		return key;
	}
	
	private void logClearAll(){
		if(getEntry(0) != null){
			NBQALogger.logSearchCacheOperation(toLogType((byte) 0), (byte) 6, getTotalCount((byte) 0));
		}
		
		if(getEntry(34) != null){
			NBQALogger.logSearchCacheOperation(toLogType((byte) 34), (byte) 6, getTotalCount((byte) 34));
		}
		
		if(getEntry(1) != null){
			NBQALogger.logSearchCacheOperation(toLogType((byte) 1), (byte) 6, getTotalCount((byte) 1));
		}
		
		if(getEntry(3) != null){
			NBQALogger.logSearchCacheOperation(toLogType((byte) 3), (byte) 6, getTotalCount((byte) 3));
		}

		if(getEntry(2) != null){
			NBQALogger.logSearchCacheOperation(toLogType((byte) 2), (byte) 6, getTotalCount((byte) 2));
		}
		
		if(getEntry(4) != null){
			NBQALogger.logSearchCacheOperation(toLogType((byte) 4), (byte) 6, getTotalCount((byte) 4));
		}

		if(getEntry(5) != null){
			NBQALogger.logSearchCacheOperation(toLogType((byte) 5), (byte) 6, getTotalCount((byte) 5));
		}

		if(getEntry(5) != null){
			NBQALogger.logSearchCacheOperation(toLogType((byte) 5), (byte) 6, getTotalCount((byte) 6));
		}

	}
}
