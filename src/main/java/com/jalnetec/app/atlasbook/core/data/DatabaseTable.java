/*
 * Base class for table wrappers over the shared SQLite file ABV4. The constructor opens the file,
 * and subclasses supply the table name, the columns and the mapping between row objects and
 * ContentValues or Cursor rows. The public methods turn that mapping into insert, update, delete
 * and query calls. Every query variant ends in queryColumnsLimit, which maps each cursor row
 * through fromCursor and returns a list. After close() or deleteDatabase() the database field is
 * null and nothing reopens it, because openDatabase runs only from the constructor.
 */
package com.jalnetec.app.atlasbook.core.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalnetec.app.util.DebugLog;
import com.jalnetec.app.util.ErrorCodeException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class DatabaseTable {

    /**
     * Maps each substring that escape() replaces to its replacement. The static block adds one
     * entry, a single quote becoming two single quotes, and then wraps the map as unmodifiable.
     */
    private static Map sqlEscapes;
    
    static {
       sqlEscapes = new HashMap();
       sqlEscapes.put("'", "''");
       sqlEscapes = Collections.unmodifiableMap(sqlEscapes);
    }

    private final Object lock = new Object();
    protected SQLiteDatabase database;
    protected String tableName;
    
    /**
     * Replace all characters in String as defined in sqlEscapes.
     */
    public static String escape(String escapeMe) {
        // For example "O'Hare" comes back as "O''Hare", ready to sit inside a single-quoted SQL
        // literal. A null argument throws NullPointerException at replace.
        String rsp = escapeMe;

        for (Iterator it = sqlEscapes.keySet().iterator(); it.hasNext();) {
            String key = (String) it.next();
            rsp = rsp.replace(key, (CharSequence) sqlEscapes.get(key));
        }
        
        return rsp;
    }
 
    protected DatabaseTable(Context context, String tableName) {
        this.openDatabase(context);
        this.tableName = tableName;
    }
    
    /**
     * If the ABV4 file already exists it is opened with NO_LOCALIZED_COLLATORS; otherwise it is
     * created in private mode. The null check is repeated inside the lock so that a thread which
     * waited on the lock does not open a second handle.
     */
    private void openDatabase(Context context) {
        if (database == null) {
            synchronized (lock) {
                if (database == null) {//check again
                    File file = context.getDatabasePath("ABV4");
                    if (file.exists()) {      
                        database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                    } else {
                        database = context.openOrCreateDatabase("ABV4",
                                    Context.MODE_PRIVATE, null);
                    }
                }           
            }
        }
    }
    
    protected abstract String[] getColumns();
    
    protected abstract ContentValues toContentValues(Object instance) throws ErrorCodeException;

    /**
     * Called with the cursor already on a row. It should read only that row, because
     * queryColumnsLimit advances the cursor itself after each call.
     */
    protected abstract Object fromCursor(Cursor cursor) throws ErrorCodeException;

    public static final int DB_VERSION = 1;

    protected abstract String getTableName();

    /**
     * Use toContentValues to override.
     * 
     * @return row id
     */
    public long insert(Object favorite) throws ErrorCodeException {
        ContentValues intialValues = toContentValues(favorite);
        return database.insert(getTableName(), null, intialValues);
    }

    /**
     * Deletes all records for this table
     */
    public void deleteAll() {
        database.delete(getTableName(), null, null);
    }

    public void update(Object favorite, long rowId) throws ErrorCodeException {
        DebugLog.Logger.info(this, "updating : "
                + favorite.getClass().getName());
        ContentValues args = toContentValues(favorite);
        // The where clause compares the column named by tableName with rowId. findById and
        // deleteById build the same clause.
        database.update(getTableName(), args, tableName + "=" + rowId, null);
    }

    public void deleteById(long rowId) {
        database.delete(getTableName(), tableName + "=" + rowId, null);
    }

    public void deleteDatabase(Context context) {
        synchronized (lock) {
            // Closing and deleting happen under one lock so no handle stays open while the file is
            // removed. The lock is reentrant, so close() taking it again does not block.
            close();
            DebugLog.Logger.d(this, "Deleting : " + "ABV4");
            context.deleteDatabase("ABV4");
        }
    }

    public void close() {
        synchronized (lock) {
            if (database != null) {
                database.close();
                database = null;
            }
        }
    }

    public Object findById(long rowId) {
        Cursor cursor = null;
        try {
            cursor = database.query(getTableName(), getColumns(), tableName
                    + "=" + rowId, null, null, null,
                    null);
            // An empty result skips fromCursor and returns null. Any exception, including one
            // thrown by fromCursor, is logged and also gives null.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return fromCursor(cursor);
            }
        } catch (Throwable tr) {
            DebugLog.Logger.e(this + getTableName(), tr.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public synchronized ArrayList query(String selection, String groupBy,
            String having, String orderBy) {
        return queryLimit(selection, groupBy, having, orderBy, Integer.MAX_VALUE);
    }
    
    public synchronized ArrayList queryLimit(String selection, String groupBy,
            String having, String orderBy, int limit) {
        return queryColumnsLimit(selection, null, groupBy, having, orderBy, limit);
    }

    public synchronized ArrayList queryColumns(String selection,
            String[] parameters, String groupBy, String having, String orderBy) {
        return queryColumnsLimit(selection, parameters, groupBy, having, orderBy, Integer.MAX_VALUE);
    }

    public synchronized ArrayList queryColumnsLimit(String selection,
            String[] parameters, String groupBy, String having, String orderBy, int limit) {
        Cursor cursor = null;
        ArrayList favList = new ArrayList();
        try {        
            // The limit is never passed to SQLite. Every matching row is fetched and the loop
            // stops after limit rows, so limit 1 on a 500-row match still builds a 500-row cursor
            // but maps only its first row.
            cursor = database.query(getTableName(), getColumns(), selection, parameters, groupBy, having, orderBy);
            int count = cursor.getCount();
            cursor.moveToFirst();
            for (int i = 0; i < count && i < limit; i++) {
                favList.add(fromCursor(cursor));
                cursor.moveToNext();
            }
        } catch (Throwable tr) {
            // The error is logged and the rows mapped so far are returned, so a failure partway
            // through gives a partial or empty list instead of an exception.
            DebugLog.Logger.e(this + getTableName(), tr.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return favList;
    }

    public synchronized Object queryFirst(String selection, String groupBy,
            String having, String orderBy) {
        ArrayList result = queryLimit(selection, groupBy, having, orderBy, 1);
        // Null means no row matched, or the query failed before the first row was mapped.
        if (result != null && result.size() == 1) {
            return result.get(0);
        } else {
            return null;
        }
    }
    
    public synchronized ArrayList queryAll(){
        return query(null, null, null, null);
    }
    
    protected final SQLiteDatabase getDatabase() {
        return database;
    }
}
