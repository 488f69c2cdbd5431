/*
 * The constructor checks sqlite_master for a table with the given name and confirms that the key,
 * crc32 and timestamp columns can be selected. If the table is missing or those columns cannot be
 * read, it drops the table and rebuilds it with its indexes through getFlushTask, then seeds
 * nextId from the largest id. setCacheID keeps a one-row side table that stores a source id, and
 * it rebuilds the cache table when that id is first stored or when it changes. get and put throw
 * when the inherited open flag is false. SQLite failures reach callers as NimStoreException from
 * get and clear, but put only logs them.
 */
package com.jalnetec.pal.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.NimStoreException;

import java.util.zip.CRC32;

/**
 * Key/value cache table in SQLite, bounded by maxRecords. Rows carry a CRC32 of the value and a
 * write timestamp; once the bound is reached, put overwrites the key's own row, or else the row
 * with the oldest timestamp, instead of growing the table.
 */
public class SqliteHashStore extends SqliteStore implements IHashStore {

    final protected String          keyColumn        = "key";

    final protected String          crc32Column      = "crc32";

    final protected String          timestampColumn  = "timestamp";

    /**
     * Fixed name that does not depend on the store's own table name, so every store in the same
     * database file reads and writes the same source-id row.
     */
    final protected String          sourceIdTableName    = "maptile_cache_source_id";

    final protected String          sourceIdColumn    = "source_id";

    /**
     * Upper bound on the row count before put switches from inserting to overwriting;
     * setMaxRecords keeps it positive.
     */
    private int maxRecords = 5000;

    public SqliteHashStore( Context context, String name, boolean createIfNotFound )
    {
        super( context, name );

        Cursor rawQueryCursor = null;
        Cursor cursor = null;
        boolean flush = false;

        try {
            // See if the table already exists.
            String tableQuery = "SELECT * FROM  \'Sqlite_master\' where type=\'table\' and name=\'" + name + "\'";
            rawQueryCursor = dbHelper.getWritableDatabase().rawQuery( tableQuery, null );
            // A count above zero means sqlite_master lists a table with this name.
            if ( rawQueryCursor != null && rawQueryCursor.getCount() > 0) {
                rawQueryCursor.close();
                rawQueryCursor = null;
                tableExists = true;

                // Check to see that the table stucture hasn't changed, otherwise flush it.
                try {
                    SQLiteDatabase db = dbHelper.getReadableDatabase();
                    // The rows returned are ignored; the query matters only because it throws when
                    // any of the three columns is missing, and that is the signal to drop the
                    // table.
                    String checkQuery = "SELECT " + keyColumn + ", " + crc32Column + ", " + timestampColumn + " from \'" + name + "\' LIMIT 1";
                    rawQueryCursor = db.rawQuery( checkQuery, null);
                    if( rawQueryCursor != null ) {
                        rawQueryCursor.close();
                        rawQueryCursor = null;
                    }
                } catch( Exception e ) {
                    Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
                    String dropQuery = "DROP TABLE IF EXISTS  \'" + name + "\'";
                    dbHelper.getWritableDatabase().execSQL( dropQuery );
                    // Marks the dropped table for recreation in the flush step below.
                    flush = true;
                } finally {
                    if( rawQueryCursor != null ) {
                    	rawQueryCursor.close();
                    	rawQueryCursor = null;
                    }
                }
            } else {
                // The table is missing, it has to be created.
                if ( rawQueryCursor != null ) {
                    rawQueryCursor.close();
                    rawQueryCursor = null;
                }
                flush = true;
            }

            // getFlushTask uses CREATE TABLE IF NOT EXISTS, so the same step serves both a dropped
            // table and a table that was never there.
            if ( flush ) {
                // Something is wrong with the file just create a new one.
                getFlushTask();
                tableExists = true;
            }

            if ( tableExists ) {

                dbVersion = dbHelper.getWritableDatabase().getVersion();

                // Determine the max unique id in the table.
                String nextIdSQL = "SELECT MAX(id) FROM \'" + name + "\'";

                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.rawQuery(nextIdSQL, null);

                if ( cursor != null && cursor.moveToFirst() ) {
                    // The next id is one past the current largest; for example, a largest id of 41
                    // gives nextId 42.
                    nextId = cursor.getInt(0) + 1;
                }
            }

        } catch ( NimStoreException e ) {
            Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
        } finally {
            if ( rawQueryCursor != null ) {
                rawQueryCursor.close();
                rawQueryCursor = null;
            }

            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void getFlushTask()
    {
        // Turns off synchronous writes on this connection before the table is built. The schema
        // has no unique constraint on key, so one row per key depends on put updating an existing
        // row instead of inserting another.
        dbHelper.getWritableDatabase().execSQL("PRAGMA synchronous = OFF");
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // create table
        String tableSql = "CREATE TABLE IF NOT EXISTS " + " \'" + tableName + "\' ("
            + idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + keyColumn + " TEXT, "
            + valueColumn + " BLOB, "
            + crc32Column + " INTEGER, "
            + timestampColumn + " INTEGER );";

        db.execSQL( tableSql );
        createIndexes();
    }

    private void createIndexes()
    {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String indexSql;

        db.execSQL("PRAGMA synchronous = OFF");

        // Delete Indexes
        indexSql = "DROP INDEX IF EXISTS \'" + tableName + "_" + keyColumn + "\';";
        db.execSQL( indexSql );

        indexSql = "DROP INDEX IF EXISTS \'" + tableName + "_" + timestampColumn + "\';";
        db.execSQL( indexSql );

        // create index on key
        indexSql = "CREATE INDEX IF NOT EXISTS \'" + tableName + "_" + keyColumn + "\' ON \'" + tableName + "\'"
            + "(" + keyColumn + ");";

        db.execSQL( indexSql );

        // create index on timestamp
        indexSql = "CREATE INDEX IF NOT EXISTS \'" + tableName + "_" + timestampColumn + "\' ON \'" + tableName + "\'"
            + "(" + timestampColumn + ");";

        db.execSQL( indexSql );
    }

    @Override
    public void clear()
    {
        Throwable thrown = null;

        // A closed store makes clear do nothing, while get and put throw. DELETE empties the table
        // but keeps it, and the indexes are rebuilt afterwards.
        if ( open ) {

            String flush = "DELETE FROM \'" + tableName + "\'";

            try {
                dbHelper.getWritableDatabase().execSQL(flush);
                createIndexes();
            } catch ( SQLiteException e ) {
                thrown = e;
            }
        }

        // If there's an error, wrap it in a NimStoreException and throw it.
        if ( thrown != null ) {
            throw new NimStoreException( thrown.getMessage(), thrown );
        }
    }

    @Override
    public byte[] get( String key )
    {
        if ( !open ) {
            throw new NimStoreException( "Store Closed" );
        }

        Cursor cursor = null;
        byte[] value = null;
        Throwable thrown = null;

        try {

            SQLiteDatabase db = dbHelper.getReadableDatabase();

            String searchSql = "SELECT " + valueColumn + "  FROM \'" + tableName + "\' WHERE " + keyColumn + " = ?";

            // The key is passed as a bound argument. Only the first matching row is read, and the
            // method returns null when no row matches.
            cursor = db.rawQuery( searchSql, new String[] { String.valueOf( key ) } );

            if ( cursor != null ) {

                if ( cursor.moveToFirst() ) {
                    value = cursor.getBlob( 0 );
                }
            }

        } catch ( Exception e ) {
            thrown = e;
        } finally {
            if ( cursor != null ) {
                cursor.close();
            }
        }

        if ( thrown != null ) {
            throw new NimStoreException( thrown.getMessage(), thrown );
        }

        return value;
    }

    @Override
    public boolean remove( String key )
    {
        return false;
    }

    @Override
    public void put( String key, byte[] value )
    {
        if ( !open ) {
            throw new NimStoreException( "Store Closed" );
        }

        Cursor cursor = null;

        // The transaction makes the row count, the lookup and the write one unit; if it is not
        // marked successful, endTransaction rolls it back.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        try {
            db.beginTransaction();

            ContentValues cv = new ContentValues();
            CRC32 crc32 = new CRC32();

            // A null value throws NullPointerException here; put does not catch it, but the
            // finally block still ends the transaction.
            crc32.update( value );

            cv.put( this.valueColumn, value );
            cv.put( this.crc32Column, crc32.getValue() );
            cv.put( this.timestampColumn, System.currentTimeMillis() );

            // When full, the row already holding key is overwritten, or else the oldest row by
            // timestamp is overwritten with the new key.
            if ( getNumRecords() >= this.maxRecords ) {

                cv.put( this.keyColumn, key );

                // The expression key = ? evaluates to 1 for a matching row, so sorting it
                // descending puts the key's own row first; otherwise the oldest timestamp wins.
                // For example, with rows A at time 100 and B at time 50, putting A overwrites A,
                // while putting C overwrites B and gives that row key C.
                String searchSql = "SELECT " + idColumn + " from \'" + tableName + "\' order by ("
                    + keyColumn + " = ?) desc, " + timestampColumn + " asc LIMIT 1";

                cursor = db.rawQuery( searchSql, new String[] { String.valueOf( key ) } );

                if ( cursor.moveToFirst() ) {
                    int oldRecNum = cursor.getInt( 0 );
                    // The update targets the chosen row by its id, so an evicted row keeps its id
                    // and takes the new key, value, CRC and timestamp.
                    db.update("\'" + tableName + "\'", cv, this.idColumn + " = " + Integer.toString( oldRecNum ), null );
                }

                if ( cursor != null ) {
                    cursor.close();
                    cursor = null;
                }
            } else {

                String searchSql = "SELECT " + crc32Column + " FROM " + "\'" + tableName
                    + "\' WHERE " + keyColumn + " = ?";

                cursor = db.rawQuery( searchSql, new String[] { String.valueOf( key ) } );

                // Below the bound, an existing key is updated in place. Its key column is left
                // unchanged because cv holds no key on this path.
                if ( cursor.moveToFirst() ) {

                    // The row is rewritten only when the CRC differs. Storing an identical value
                    // therefore keeps the old timestamp, and that row can still be chosen as the
                    // oldest for eviction. The stored INTEGER holds the unsigned 32-bit CRC within
                    // a long, so the comparison is exact.
                    if ( cursor.getLong( 0 ) != crc32.getValue() ) {
                        db.update("\'" + tableName + "\'", cv, keyColumn + " = ?", new String[] { String.valueOf( key ) } );
                    }
                } else {
                    // A new key is added only on this path, so the row count grows only while it
                    // is under maxRecords.
                    cv.put( keyColumn, key );
                    db.insert("\'" + tableName + "\'", null, cv );
                }

                if ( cursor != null ) {
                    cursor.close();
                    cursor = null;
                }
            }

            // This is skipped when an SQLiteException is thrown, so the write is rolled back and
            // only logged.
            db.setTransactionSuccessful();
        } catch( SQLiteException e ) {
            Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
        } finally {

            if ( cursor != null ) {
                cursor.close();
            }

            db.endTransaction();
        }
    }

    /**
     * Keeps the source-id table in step with id. For example, if the stored id is 3, calling with
     * 3 keeps the cache, while calling with 4 stores 4 and rebuilds an empty cache table.
     */
    @Override
    public void setCacheID( int id )
    {
        Cursor rawQueryCursor = null;
        boolean recreateMapCache = false;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // See if the table already exists.
        try {
            String tableQuery = "SELECT * FROM  \'Sqlite_master\' where type=\'table\' and name=\'" + this.sourceIdTableName + "\'";
            rawQueryCursor = db.rawQuery( tableQuery, null );
            if ( rawQueryCursor != null ) {

                if ( rawQueryCursor.getCount() <= 0 ) {
                    rawQueryCursor.close();
                    rawQueryCursor = null;

                    // Create the table holding a single record with the source id.
                    String tableSql = "CREATE TABLE IF NOT EXISTS  \'" + this.sourceIdTableName + "\' ("
                        + this.sourceIdColumn + " INTEGER);";

                    db.execSQL( tableSql );

                    ContentValues cv = new ContentValues();
                    cv.put( this.sourceIdColumn, id );

                    db.insert( "\'" + this.sourceIdTableName + "\'", null, cv );

                    // A newly created side table also triggers a rebuild, so the first call on a
                    // database always empties the cache table.
                    recreateMapCache = true;
                } else {
                    rawQueryCursor.close();
                    rawQueryCursor = null;
                    tableExists = true;

                    // The table exists, make sure the ID hasn't changed.  If
                    // the id's don't match we will flush the previous maptile cache.
                    try {
                        String checkQuery = "SELECT " + sourceIdColumn + " from \'" + this.sourceIdTableName + "\' LIMIT 1";
                        rawQueryCursor = db.rawQuery( checkQuery, null);

                        // If the side table exists but has no row, nothing is stored and the cache
                        // is kept.
                        if( rawQueryCursor.moveToFirst() ) {

                            if( rawQueryCursor.getInt( 0 ) != id ) {
                                recreateMapCache = true;
                            }

                            ContentValues cv = new ContentValues();
                            cv.put( this.sourceIdColumn, id );

                            // The stored id is overwritten whether or not it matched, since the
                            // update has no WHERE clause and the table holds a single row.
                            db.update( "\'" + this.sourceIdTableName + "\'", cv, null, null );
                        }

                        rawQueryCursor.close();
                        rawQueryCursor = null;
                    } catch( Exception e ) {
                        Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
                    }
                }
            }

        } catch ( Exception e ) {
            Debug.log(e, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
        } finally {

            if ( rawQueryCursor != null ) {
                rawQueryCursor.close();
            }
        }

        // This runs outside the try block, so an SQLite error while dropping or recreating the
        // table reaches the caller. getFlushTask then creates the fresh table and its indexes.
        if ( recreateMapCache ) {
            // delete the table and reset the cache
            String dropQuery = "DROP TABLE IF EXISTS  \'" + tableName + "\'";
            db.execSQL( dropQuery );
            getFlushTask();
        }
    }

    @Override
    public void setMaxRecords( int max )
    {
        // Zero or negative values are ignored and leave the previous bound in place.
        if ( max > 0 ) {
            this.maxRecords = max;
        }
    }
}
