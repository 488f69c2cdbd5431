package com.jalnetec.pal.android.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreFactory;
import com.jalnetec.pal.store.NimStoreException;

/**
 * 
 * The class represents the IStoreFactory interface for the Android platform.
 *
 */

public class AndroidStoreFactory implements IStoreFactory {
    
    /**
     * Singleton; the Context given on the first call is kept for every store opened later.
     * resetInstance lets the next getInstance use a new Context.
     */
    private static AndroidStoreFactory instance = null;
    
    private Context context;

    private AndroidStoreFactory(Context context) {
		this.context = context;    	
    }
    
    
    /**
     * 
     * Returns the shared store factory, creating it on first use.
     * 
     * @param context
     * @return
     */
    public final static AndroidStoreFactory getInstance(Context context) {
    	if (instance == null) {
    		instance = new AndroidStoreFactory(context);
    	}
    	
    	return instance;
    }
    
    public static void resetInstance() {
    	instance = null;
    }
    
    
    /**
     * This function deletes the named store.
     * 
     * @param storename
     */
    @Override
    public void deleteStore(String storename) {
    	try {
	        // Opens the store without creating it, only to check whether its table exists. The
	        // store is always closed afterwards.
	        SqliteStore store = new SqliteHashStore(context, storename, false);
	        
	        if(store.hasTable()) {
	        	DatabaseManager dbm = new DatabaseManager(context);
	        	SQLiteDatabase db = dbm.getWritableDatabase();
	        	
	        	// Uses a separate DatabaseManager so the shared database stays open for the drop,
	        	// then releases that reference.
	        	db.execSQL("DROP TABLE IF EXISTS '" + storename + "'");
	        	dbm.release();
	        }
	        store.close();
        } catch (Exception e) {
        	throw new NimStoreException(e.getMessage(), e);
        }
    }
    
    /**
     * Opens the hash store specified by the string storename.
     * 
     * @param storename
     * @param createIfRequired
     * @return
     */
    @Override
    public IHashStore openHashStore(String storename, boolean createIfRequired) {
    	return new SqliteHashStore(context, storename, createIfRequired);
    }
    
    /**
     * Opens the named store; fails with a NimStoreException if its table
     * does not exist.
     * 
     * @param storename
     * @param createIfRequired
     * @return
     */
    
    @Override
    public IStore openStore(String storename, boolean createIfRequired) {
        try {
        	// A store that fails the table check is closed before the error is thrown. Every
        	// failure, including that one, is rethrown as NimStoreException with the message only,
        	// without the cause.
        	SqliteStore store = new SqliteHashStore(context, storename, createIfRequired);
                        
        	if(store.hasTable()) {
        		return store;
            } else {
            	store.close();
        		throw new NimStoreException(storename + " Not found");
            }
    	} catch (Exception e) {
    		throw new NimStoreException(e.getMessage());
    	}
    }
}
