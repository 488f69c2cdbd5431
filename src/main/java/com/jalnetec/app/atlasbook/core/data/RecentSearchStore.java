/*
 * Keeps search strings in the PreDefPOI table of poinamelist.db, each row holding an id, the text
 * and a PREDEF flag. saveSearch removes a case-insensitive duplicate, may prune one PREDEF 1 row,
 * inserts the new text with PREDEF 1 and returns the refreshed list from fetchRecent.
 * searchByPrefix returns prefix matches. fetchRecent, saveSearch and searchByPrefix call
 * openDatabase first, so they reopen the file after deleteDatabase. Cursors they return are left
 * open for the caller to close.
 */
package com.jalnetec.app.atlasbook.core.data;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecentSearchStore {

    private Context context;
    protected SQLiteDatabase database;
    private static final String TABLE_NAME = "PreDefPOI";
    private static final String[] COLUMNS = { "_id", "POI_NAME", "PREDEF" };
    private static final String SELECT_ALL_SQL = "SELECT * FROM " + TABLE_NAME;

    private String limitClause;
    private static final String LIMIT_CLAUSE = " LIMIT ";
    private static final int MAX_RECENT = 100 ;
    /**
     * Static, so it is shared by all instances; each constructor resets it to MAX_RECENT.
     */
    private static int maxResults ;

    public RecentSearchStore(Context context) {
        this.context = context;
        openDatabase();
        loadMaxResults();
    }

    private void loadMaxResults() {
        // The list is limited to the table's own maximum.
        maxResults = MAX_RECENT;
        // With MAX_RECENT at 100 the clause is " LIMIT 100". It is appended to the fetchRecent
        // query and to the first searchByPrefix query.
        limitClause = LIMIT_CLAUSE + String.valueOf(maxResults);
    }

    private void openDatabase() {
        try {
            // If opening throws SQLiteException, database stays null. Later queries then throw,
            // and each query method's own handler catches that.
            if (database == null) {
                database = context.openOrCreateDatabase("poinamelist.db", Context.MODE_PRIVATE, null);
            }
        } catch (SQLiteException e) {
            DebugLog.Logger.e(this, e.toString() );
        }
    }

    private Cursor fetchOrdered() {
        openDatabase();
        Cursor cursor = null;
        try {
            // Puts rows with PREDEF 1 ahead of rows with PREDEF 0 and leaves the cursor on its
            // first row, or returns null if the query threw.
            cursor = database.rawQuery(
                    SELECT_ALL_SQL + " ORDER BY " + COLUMNS[2] + " DESC"
                    , null);
            cursor.moveToFirst();
        } catch (Throwable tr) {
            DebugLog.Logger.e(this + TABLE_NAME, tr.toString());
            DebugLog.Logger.printStackTrace(tr);
        }
        return cursor;
    }
    
   
    /**
     * The fallback is 101, which is above MAX_RECENT, so a failed count makes saveSearch take its
     * pruning branch.
     */
    private int countPredefined() {
        String query = SELECT_ALL_SQL + " WHERE " + COLUMNS[2] + "=1";
        // reported when the count query fails
        int count = MAX_RECENT + 1;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
            count = cursor.getCount();
        } catch (Exception e) {
            DebugLog.Logger.e(this + TABLE_NAME, e.toString() );
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    private void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
        DebugLog.Logger.d(this, "Closing DB : " + "poinamelist.db");
    }

    public Cursor fetchRecent() {
        openDatabase();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(SELECT_ALL_SQL + " ORDER BY "
                    + COLUMNS[2] + " DESC, " + COLUMNS[1] + " ASC " + limitClause, null);
            cursor.moveToFirst();
        }  catch (Throwable tr) {
            DebugLog.Logger.e(this + TABLE_NAME, tr.toString());
            DebugLog.Logger.printStackTrace(tr);
        }
        return cursor;
    }

    public Cursor saveSearch(String query) {
        Cursor cursor = null;

        openDatabase();

        // Both the query and each stored name are trimmed before comparing, so "  Cafe " matches a
        // stored "cafe".
        query = query.trim();

        // Fetching all records
        cursor = fetchOrdered();
        if (cursor == null) {
            DebugLog.Logger.e(this + TABLE_NAME, "Ret cursor from fetchAll() is NULL");
        } else {
            // The scan looks for a match first. Whether or not one is found, a pass without errors
            // then inserts the text as a new PREDEF 1 row with a fresh _id.
            int max = cursor.getCount();
            String temp = null;
            try {
                // Look if query String already exists in the database
                for (int i = 0; i < max; i++) {
                    temp = cursor.getString(1).trim();
                    if (temp.equalsIgnoreCase(query)) {
                        int id = cursor.getInt(0);
                        database.delete(TABLE_NAME, " " + COLUMNS[0] + "=" + String.valueOf(id), null);
                        // over MAX_RECENT: drop the first row if it is a predefined one
                        int predefined = countPredefined();
                        // Pruning runs only after a duplicate was deleted and more than MAX_RECENT
                        // PREDEF 1 rows remain. The DESC order puts a PREDEF 1 row first whenever
                        // one exists, and only that first row is removed.
                        if(predefined > MAX_RECENT){
                            cursor.moveToFirst();
                            int predef = cursor.getInt(2);
                            if(predef == 1){
                                id = cursor.getInt(0);
                                database.delete(TABLE_NAME, " " + COLUMNS[0] + "=" + String.valueOf(id), null);
                            }
                        }
                        break;
                    }
                    cursor.moveToNext();
                }
                // Insert the query string to the database.
                database.execSQL("INSERT INTO " + TABLE_NAME
                        + " VALUES(?, ?, 1);", new Object[] {null, query});
            } catch (Exception e) {
                DebugLog.Logger.e(this + TABLE_NAME, e.toString());
                DebugLog.Logger.e(this, "Recent searches database transaction failed");
                // Any failure during the scan, delete or insert returns null; the finally block
                // still closes the scan cursor.
                return null;
            } finally {
                cursor.close();
            }
            // On success the caller gets a new fetchRecent cursor. When fetchOrdered returned
            // null, the method falls through and returns that null.
            return fetchRecent();
        }
        return cursor;
    }

    /**
     * Method to store the new Database file contents
     * @param buffer The buffer of the DB file contents received 
     */
    public void storeDatabase(byte[] buffer){
        FileOutputStream fileOutputStream = null;
            try {
                File file;
                
                // Overwrites the file that context gives for poinamelist.db with the bytes in
                // buffer. Failures are logged, not thrown.
                file = context.getDatabasePath("poinamelist.db");
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(buffer);
                fileOutputStream.close();
            } catch (FileNotFoundException e) {
                DebugLog.Logger.e(this, "FileNotFoundException when store predefined POI db. "+e.toString());
                DebugLog.Logger.printStackTrace(e);
            } catch (IOException e) {
                DebugLog.Logger.e(this, "IOException when store predefined POI db. "+e.toString());
                DebugLog.Logger.printStackTrace(e);
            } finally {
                // This catch absorbs the NullPointerException when the stream was never opened,
                // and any error from closing a second time after a successful write.
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
    }
    

    public Cursor searchByPrefix(String query) {
        Cursor cursor = null;
        Cursor oldCursor = null;

        final String POI_COLUMN = COLUMNS[1];
        final String ID_COLUMN = COLUMNS[0];
        final String PREDEF_COLUMN = COLUMNS[2] ;
        openDatabase();
        try {
            // First takes up to maxResults PREDEF 1 rows whose POI_NAME starts with query, highest
            // _id first. A % or _ inside query acts as a LIKE wildcard.
            cursor = database.rawQuery("SELECT * FROM " + TABLE_NAME
                    + " WHERE " + PREDEF_COLUMN + "=1 AND " + POI_COLUMN + " LIKE ?"
                    + " ORDER BY " + ID_COLUMN + " DESC " + limitClause, new String[] {query + "%"});
            cursor.moveToFirst();
            // For example, 30 PREDEF 1 matches leave 70 slots. These are filled by PREDEF 0
            // matches in name order and appended after the first rows through a MergeCursor.
            int itemsNeededToReachMax = maxResults - cursor.getCount();
            if(itemsNeededToReachMax > 0){
                // fill up to maxResults with non-predefined matches
                oldCursor = database.rawQuery("SELECT * FROM " + TABLE_NAME
                        + " WHERE " + PREDEF_COLUMN + "=0 AND " + POI_COLUMN + " LIKE ?"
                        + " ORDER BY " + POI_COLUMN + " ASC LIMIT " + String.valueOf(itemsNeededToReachMax),
                        new String[] {query + "%"});
            } else {
                oldCursor = null;
            }
            if(oldCursor != null){
                cursor = new MergeCursor(new Cursor[]{cursor, oldCursor});
            }
        } catch (Throwable tr) {
            // Any failure returns null; a successful result is rewound to its first row for the
            // caller.
            cursor = null;
            DebugLog.Logger.e(this + TABLE_NAME, tr.toString());
            DebugLog.Logger.printStackTrace(tr);
        } finally {
            if (cursor != null) {
                cursor.moveToFirst();
            }
        }
        
        return cursor;
    }

    public void deleteDatabase() {
        // After the file is deleted, the next fetchRecent, saveSearch or searchByPrefix call
        // reopens the database through openOrCreateDatabase and so creates the file again.
        closeDatabase();
        DebugLog.Logger.d(this, "Deleting : " + "poinamelist.db");
        context.deleteDatabase("poinamelist.db");
    }

    @Override
    public void finalize() {
        closeDatabase();
    }
}
