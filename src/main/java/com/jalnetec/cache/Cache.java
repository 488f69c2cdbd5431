/*
 * Keeps one shared LayeredCache behind static methods. The synchronized getStore creates it on
 * first use, and every read, put and reset goes through it. clear(boolean) resets the store and
 * then drops it, so the next call builds a fresh one. close only empties the current store and
 * keeps it.
 */
package com.jalnetec.cache;

import sdk.LayeredCache;

public final class Cache 
{

	private static LayeredCache store;

    private static synchronized LayeredCache getStore()
    {
        if (store == null) 
        {
            store = new LayeredCache();
        }
        return store;
    }

    private static synchronized void clearStore() 
    {
        store = null;
    }

    public static final void clear() 
    {
        clear(true);
    }

    /**
     * Resets the store, then drops it so that the next access creates a new one.
     * 
     * @param restoreDB
     */
    public static final synchronized void clear(boolean restoreDB) 
    {
 	   	  // getStore and clearStore take the same class monitor this method already holds, so no
 	   	  // thread can fetch or create the store between the reset and the drop.
 	   	  getStore().reset(restoreDB);
          clearStore();     
    }

    public static void close() 
    {
    	getStore().clear();
    	getStore().clearAll();
    }

    public static final Object get(String className) 
    {
        return getStore().getFromAnyLevel(className);
    }

    public static final Object getFastOnly(String className) 
    {
        return getStore().get(className);
    }

    public static final void put(String className, Object instance) 
    {
        // Expire time 0 and writeToDB false are the defaults the shorter put overloads pass on.
        getStore().put(className, instance, 0, false);
    }

    public static final void put(String className, Object instance, long expireTime) 
    {
        getStore().put(className, instance, expireTime, false);
    }

    public static final void put(String className, Object instance, boolean writeToDB) 
    {
        getStore().put(className, instance, 0, writeToDB);
    }

    public static final void resetDB() 
    {
        clear();
    }
	
}
