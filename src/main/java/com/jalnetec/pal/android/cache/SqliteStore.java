/*
 * IStore kept as one SQLite table per store, whose rows pair an autoincrement id with a blob
 * value. addRecord sends each insert to one shared background looper thread through a static
 * Handler created on first use, and the caller blocks on a one-slot queue for the new id. If no id
 * comes back or handlerError is set, the insert is done directly on the caller's thread. The
 * static handler, thread, flush task and flags are shared by every instance and guarded by LOCK.
 * getRecord, when a flush is pending, posts a ReleaseTask and waits up to 100 ms before reading.
 */
package com.jalnetec.pal.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Message;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SqliteStore implements IStore {
    /**
     * Class-wide monitor guarding creation of the shared handler and every post or removal of its
     * callbacks.
     */
    static final Object LOCK = new Object();
    protected static final int WAIT_TIMEOUT_MS = 100;
    protected String dbName = "NIMSTORE";
    protected final String idColumn = "id";
    protected final String valueColumn = "value";
    protected DatabaseManager dbHelper;
    protected String tableName;
    protected boolean open;
    /**
     * Set once in the constructor to MAX(id) plus 1: a largest id of 41 gives 42, and an empty
     * table yields NULL, which reads as 0, so nextId is 1.
     */
    protected volatile int nextId;
    protected int dbVersion;
    /**
     * Stays false after the two-argument constructor, so enumerateRecords throws and getNumRecords
     * returns 0 for such a store.
     */
    protected boolean tableExists;
    private static final int WRITE_MESSAGE = 1;
    static Handler handler;
    static TransactionThread looperThread;
    static Runnable flushTask;
    /**
     * Read only while holding LOCK in this class; when set, the flush task is posted again after a
     * direct insert, and a read first posts a ReleaseTask.
     */
    static boolean flushPending;
    /**
     * Checked by addRecord after each wait and cleared by the caller that sees it, which then
     * falls back to a direct insert.
     */
    static Throwable handlerError;
    
    public SqliteStore(Context context, String dbName) {
        dbHelper = new DatabaseManager(context);
        this.tableName = dbName;
        open = true;
    }
    
    /**
     * Lazily creates a single IdleShutdownTask shared by all instances and bound to whichever
     * store first asked for it; this class calls it only while holding LOCK.
     */
    private Runnable getFlushTask () {
        if (flushTask == null)
            flushTask = new IdleShutdownTask(this);
        return flushTask;
    }

    /**
     * The shared flush task for WriteTask, which cannot call the private getFlushTask.
     */
    Runnable sharedFlushTask () {
        return getFlushTask();
    }
    
    boolean hasTable () {
        return tableExists;
    }
    /*
     * Opens the shared database and checks whether the table exists.
     * If it doesn't and create is true, the table is created;
     * if it doesn't and create is false, the store is left closed.
     */
    public SqliteStore(Context context, String dbName, boolean create) {
        Cursor cursor = null, maxIdCursor = null;
        try {
            try {
                dbHelper = new DatabaseManager(context);
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Tells SQLite to skip syncing to disk, which speeds up writes but can lose recent
                // ones on power loss.
                db.execSQL("PRAGMA synchronous = OFF");
                this.tableName = dbName;
                cursor = db.rawQuery("SELECT * FROM  'Sqlite_master' where type='table' and name='"+tableName+"'", null);
                if(cursor != null && cursor.getCount() > 0) {
                    tableExists = true;
                    cursor.close();
                    cursor = null;
                } else {
                    if(cursor != null) {
                      cursor.close();
                      cursor = null;
                    }
                    if (create) {
                        db.execSQL("CREATE TABLE IF NOT EXISTS  '" + tableName + "' (id INTEGER PRIMARY KEY AUTOINCREMENT, value BLOB);");
                        tableExists = true;
                    } else {
                        open = false;
                        tableExists = false;
                    }
                } 
                if (tableExists) {
                    dbVersion = db.getVersion();
                    String maxRecordId = "SELECT MAX(id)  FROM '" + tableName + "'";
                    maxIdCursor = db.rawQuery(maxRecordId, null);
                    if (maxIdCursor != null && maxIdCursor.moveToFirst()) {
                        // MAX(id) always returns exactly one row, so this branch runs whenever the
                        // table exists and marks the store open.
                        nextId = maxIdCursor.getInt(0);
                        nextId++;
                        tableExists = true;
                        open = true;
                    } 
                    if (maxIdCursor != null) {
                        maxIdCursor.close();
                        maxIdCursor = null;
                    }
                }
            } catch(NimStoreException ex) {
                // Only NimStoreException is caught, so an SQLiteException from opening or querying
                // propagates out of the constructor.
                Debug.log(ex, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR); 
            } 
         } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (maxIdCursor != null) {
                maxIdCursor.close();
            }
        }
    }

    /*
     * Queues the insert on the worker thread; if that fails, inserts directly.
     */
    public int addRecord(byte[] data, int offset, int numBytes, boolean newAddr) {
        if (!open) {
            throw new NimStoreException("Store Closed");
        }        
        Thread thread = Thread.currentThread();
        // One-slot queue handed to the WriteTask along with the calling thread; take() below
        // blocks until a value is offered to it.
        ArrayBlockingQueue<Integer> notification = new ArrayBlockingQueue<Integer>(1);
        WriteTask task = new WriteTask (this, data, 
                notification, thread);
        synchronized (LOCK) {
            // The first caller starts the looper thread and binds the shared handler to its
            // looper; later callers remove any queued post of the shared flush task before sending
            // the write.
            if (handler == null) {
                looperThread = new TransactionThread(this);
                looperThread.start();
                handler = new Handler(looperThread.getLooper());
            } else {                
                Runnable t = getFlushTask();
                handler.removeCallbacks( t );                
            }
            Message msg = Message.obtain(handler, task);
            msg.what = WRITE_MESSAGE;
            handler.sendMessage(msg);
        }
        Integer result = -1;
        try {
            // take() has no timeout; if the wait is interrupted, result stays -1 and is returned
            // as the id unless handlerError is set.
            result = notification.take();
        } catch (InterruptedException ie) {
        }
        if ((result == null) || (handlerError != null)) {
            handlerError = null;
            synchronized (LOCK) {
                // Removes the queued write and flush task so they cannot run alongside the direct
                // insert, and reposts the flush if one is still pending.
                if (handler != null) {
                    handler.removeCallbacks(task);
                    handler.removeCallbacks(getFlushTask());
                    if (flushPending) {
                        handler.post(getFlushTask());
                    }
                }
            }
            ContentValues cv = new ContentValues();
            try {
                cv.put(valueColumn, data);
                // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails without
                // throwing.
                int nRec = (int)dbHelper.getWritableDatabase().insert("'"+tableName+"'", null,
                        cv);
                return nRec;
            } catch (SQLiteException e) {
                throw new NimStoreException(e.getMessage(), e);
            }
        }
        return result;
    }

    public void clear() {
        // Unlike the other operations, a closed store is a silent no-op here rather than an
        // exception.
        if (open) {
            try {
                final String sql = "DELETE FROM '" + tableName + "'";
                dbHelper.getWritableDatabase().execSQL(sql);
            } catch (SQLiteException e) {
                throw new NimStoreException(e.getMessage(), e);
            }
        }
    }

    public void close() {
        dbHelper.release();
        open = false;
    }

    public void deleteRecord(int recordId, boolean needReplay) {
        if (!open) {
            throw new NimStoreException("Store Closed");
        }
        
        try {
            // An unknown id deletes zero rows without complaint, and SQLite errors are logged
            // rather than thrown.
            dbHelper.getWritableDatabase().delete("'"+tableName+"'", "id =" + recordId, null);
        } catch (SQLiteException ex) {
    		Debug.log(ex, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR); 
            }
    }  

    public NimRecordEnumerator enumerateRecords(IStoreComparator comparator) {
    	if (!tableExists || !open) {
			throw new NimStoreException("Store Closed");
		}
    	return new SqliteRecordEnumerator(this,comparator);
		
    }

    public int getNextRecordId() {
        return nextId;
    }

    /**
     * Does not check the open flag; any query error is logged and reported as 0 records.
     */
    public int getNumRecords() {
    	if (!tableExists) {
    		return 0;
    	}
        Cursor recordCursor = null;
        int numRecords = 0;
        try {
            String countRec = "SELECT COUNT(id) FROM '" + tableName + "'";
            recordCursor = dbHelper.getReadableDatabase().rawQuery(countRec, null);
            if (recordCursor != null && recordCursor.moveToFirst()) {
                numRecords = recordCursor.getInt(0);
            }
        } catch (Exception ex) {
    		Debug.log(ex, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR); 
		} finally {
            if (recordCursor != null) {
                recordCursor.close();
            }
		}
        return numRecords;
    }

    public byte[] getRecord(int recordId) {
        if (!open) {
            throw new NimStoreException("Store Closed");
        }
        Thread thread = Thread.currentThread();
        ArrayBlockingQueue<Boolean> notification = null; 
        synchronized (LOCK) {
            if (flushPending) {
                notification = new ArrayBlockingQueue<Boolean>(1);
                handler.removeCallbacks( getFlushTask() );
                handler.post(new ReleaseTask(
                        this, notification, thread));
            }
        }
        // The poll result is ignored, so the read proceeds after at most 100 ms whether or not the
        // release was signalled.
        if (notification != null) {
            try {
                // wait briefly for the pending write to be released
                notification.poll(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ie) {}
        }
            Cursor recordCursor = null;
            byte[] data = null;
            try {
                String sqlQuery = "SELECT value "
                        + " FROM '" + tableName + "'"
                        + " WHERE id = " + recordId;	
                recordCursor = dbHelper.getReadableDatabase().rawQuery(sqlQuery, null);
                if (recordCursor != null && recordCursor.moveToFirst()) {
                    data = recordCursor.getBlob(0);
                    recordCursor.close ();
                    recordCursor = null;
                }
            } catch (Exception ex) {
                throw new NimStoreException(ex.getMessage(), ex);
            } finally {
                if (recordCursor != null) {
                    recordCursor.close();
                }
            }        
            // Null when no row has this id.
            return data;
    }

    /**
     * Always reports 0, and save() does nothing, since SQLite handles persistence.
     */
    public long getSize() {
        return 0;
    }

    public void save() {
    }

    public void setRecord(int recordId, byte[] data, int offset, int numBytes, boolean newAddr) {
        if (!open) {
            throw new NimStoreException("Store Closed");
        }
        try {
            int rowsUpdated = 0;
            ContentValues cv = new ContentValues();
            cv.put(valueColumn, data);            
            // The id is passed as a bound argument and compared to the id column; the result is
            // the number of rows changed.
            rowsUpdated = dbHelper.getWritableDatabase().update("'"+tableName+"'", cv, "id=?", new String[] { String.valueOf(recordId) });
            // Updating a missing id inserts a new row instead, and that row gets a new
            // autoincrement id rather than recordId.
            if (rowsUpdated == 0) {
                this.addRecord(data, offset, numBytes, true);
            }
        } catch (Exception ex) {
            throw new NimStoreException(ex.getMessage(), ex);
        }
    }
}
