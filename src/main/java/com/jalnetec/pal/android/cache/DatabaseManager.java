/*
 * Shares one DatabaseOpenHelper for NIMSTORE.db across all instances in the process, counting
 * references. Each constructor raises the shared count and creates the helper on first use. Each
 * instance's release lowers the count once, and the helper is closed when the count reaches zero.
 */
package com.jalnetec.pal.android.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {

	static final String databaseName = "NIMSTORE.db";
	
	/**
	 * Database version.
	 */
	public static final int version = 1;
	
    private static DatabaseOpenHelper helper;
	
	private static int refCount = 0;
	private static Object lock = new Object();
	
	private boolean open;
	
	public DatabaseManager(Context context) {
    	synchronized(lock) {
			refCount++;
			open = true;
			if(helper == null) { 
				helper = new DatabaseOpenHelper(context);
			}
    	}
    }
    
    public SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
    }
    
    public SQLiteDatabase getReadableDatabase() {
		return helper.getReadableDatabase();
    }

	/**
	 * The open flag stops a second release, or the finalizer after an explicit release, from
	 * lowering the count twice.
	 */
	public void release() {
		if(open) {
	    	synchronized(lock) {
				refCount--;
				open = false;
				if(refCount <= 0) {
					if(helper != null) {
						helper.close();
					}
				}
	    	}
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		if(open) {
			release();
		}
		super.finalize();
	} 
	
}
