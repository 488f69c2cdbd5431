/*
 * Owns a writable database handle from the owning SqliteStore's helper and wraps SQLite
 * transaction begin and end; as a HandlerThread it also supplies a looper named "InsertThread".
 */
package com.jalnetec.pal.android.cache;

import android.database.sqlite.SQLiteDatabase;
import android.os.HandlerThread;

import com.jalnetec.debug.Debug;

class TransactionThread extends HandlerThread {
    private SQLiteDatabase database;
    // the SqliteStore that owns this thread
    final SqliteStore parent;

    public TransactionThread(SqliteStore s) {
        super("InsertThread");
        parent = s;
        database = parent.dbHelper.getWritableDatabase();
    }

    /**
     * Begins a transaction
     */
    public void beginTransaction() {
        // Reacquires the handle if it was closed since construction, so a transaction can still
        // start.
        if(!database.isOpen()) {
            database = parent.dbHelper.getWritableDatabase();
        }
        database.beginTransaction();
    }

    /**
     * Ends a transaction
     */
    public void endTransaction() {
        // Marks the transaction successful before ending it, so work since beginTransaction is
        // committed; a failure while marking is only logged and the finally still ends it.
        if(database.isOpen()) {
            try {
                database.setTransactionSuccessful();
            } catch (Exception e) {
                Debug.log(e,
                          Debug.DEBUG_SOURCE_STORE,
                          Debug.DEBUG_LEVEL_ERROR);
            } finally {
                database.endTransaction();
            }
        } else {
            Debug.log("Attempted to call " +
                      "endTransaction on closed db",
                      Debug.DEBUG_SOURCE_STORE,
                      Debug.DEBUG_LEVEL_ERROR);
        }
                
    }
}
