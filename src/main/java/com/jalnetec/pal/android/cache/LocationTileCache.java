/*
 * Caches CDMA, GSM and WIFI location tile entries in one SQLite table, storing each value as an
 * AES-encrypted blob under a password built from device properties. The constructor checks the
 * table's columns, recreates the table and its indexes when it is missing or laid out differently,
 * and sets nextId from the largest id. putLocationTile encrypts and upserts entries by key in one
 * transaction, and evicts every row of the oldest tile once maxRecords is reached. getEntries
 * decrypts rows back into entry objects chosen by key prefix. getInstance shares one instance
 * until close clears it.
 */
package com.jalnetec.pal.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.provider.Settings;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.android.crypto.AesCrypter;
import com.jalnetec.pal.location.ILocationCache;
import com.jalnetec.pal.location.NBCDMALocationTileEntry;
import com.jalnetec.pal.location.NBGSMLocationTileEntry;
import com.jalnetec.pal.location.NBLocationTileEntry;
import com.jalnetec.pal.location.NBWIFILocationTileEntry;
import com.jalnetec.pal.store.NimStoreException;

import java.util.Vector;

public class LocationTileCache extends SqliteStore implements ILocationCache {

	// Table Columns
    protected final String keyColumn = "key";
    /**
     * Groups all entries of one tile; eviction in putLocationTile deletes by this column.
     */
    protected final String tileKeyColumn = "tile_key";
    protected final String valueColumn2 = "value";
    protected final String timestampColumn = "timestamp";

	/**
	 * derivePassword overwrites this in the constructor before any row is encrypted or decrypted.
	 */
	protected String password = "PASSWORD_PLACEHOLDER";

	/**
	 * Once the row count reaches this, putLocationTile evicts the oldest tile instead of writing
	 * the new row.
	 */
	private int maxRecords = 10000;
	
	protected LocationTileCache(Context context, String name) {
		super(context, name);
		
		derivePassword(context);
		
		Cursor cursor = null;
		try {
			// A row in sqlite_master means the table exists; no row sends construction straight to
			// table creation.
			cursor = dbHelper.getReadableDatabase().rawQuery("SELECT * FROM  'Sqlite_master' where type='table' and name='" + name + "'", null);
			boolean flushTask = false;
			if(cursor != null && cursor.getCount() > 0) {
				cursor.close();
				tableExists = true;
				cursor = null;
				try {
					// Selects the three expected columns from one row. If the query fails, the
					// existing table has another layout and is rebuilt.
					cursor = dbHelper.getReadableDatabase().rawQuery("SELECT " + keyColumn + ", " + tileKeyColumn + ", " + timestampColumn + " from '" + name + "' LIMIT 1", null);
				} catch (Exception err) {
					// The existing table has an unexpected layout: drop it and recreate it below
					flushTask = true;
					Debug.log(err, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
					dbHelper.getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + " '" + name + "'");
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			} else {
				flushTask = true;
			}
			
			if (cursor != null) {
				cursor.close();
				cursor = null;
			}
			
			// getFlushTask creates the table and its indexes, so from here on the table is known
			// to exist.
			if(flushTask) { 
				getFlushTask();
				tableExists = true;
			}
			
			if(tableExists) {   
				dbVersion = dbHelper.getWritableDatabase().getVersion();
				try {
					// nextId continues after the largest stored id, so ids up to 40 give 41.
					cursor = dbHelper.getWritableDatabase().rawQuery("SELECT MAX(id) FROM '" + name +"'", null);
					if(cursor != null && cursor.moveToFirst()) {
						nextId = cursor.getInt(0) + 1;
					}
				} catch (Exception err) {
					Debug.log(err, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			}    			
		} catch (NimStoreException nse) {
			// Only NimStoreException is logged and swallowed here, which still leaves a
			// constructed object; other runtime exceptions leave the constructor.
			Debug.log(nse, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
		} finally {
			if (cursor != null)
				cursor.close();
		}

	}
	
    /**
     * This method is not synchronized, so instantiation might not use the same Instance of this class if some 
     * other thread calls this method at the same time
     */
    
    private static LocationTileCache instance = null;
    
	/**
	 * The name is used only when the first instance is built; later calls return that instance
	 * whatever name they pass, until close resets it.
	 */
	public static LocationTileCache getInstance(Context context, String name) {
		if(instance == null) {
			instance = new LocationTileCache(context, name);
		}
		return instance;
	}
	
	/**
	 * The password is thirteen digits followed by the ANDROID_ID string. Each digit is the length
	 * mod 10 of one Build field, in fixed order; a BRAND of length 12 adds 2. Changing the fields
	 * or their order changes the password, so stored rows would be decrypted with a different one.
	 * A null ANDROID_ID is appended as the text null.
	 */
	private void derivePassword(Context context) {
		password = "";
		password += Build.BOARD.length() % 10;
		password += Build.BRAND.length() % 10;
		password += Build.CPU_ABI.length() % 10;
		password += Build.DEVICE.length() % 10;
		password += Build.DISPLAY.length() % 10;
		password += Build.HOST.length() % 10;
		password += Build.ID.length() % 10;
		password += Build.MANUFACTURER.length() % 10;
		password += Build.MODEL.length() % 10;
		password += Build.PRODUCT.length() % 10;
		password += Build.TAGS.length() % 10;
		password += Build.TYPE.length() % 10;
		password += Build.USER.length() % 10;
		password += Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}	
	
	/**
	 * Creates the table if it is absent, with an autoincrement id and key, tile_key, value and
	 * timestamp columns, then rebuilds the indexes. clear calls it after super.clear so the table
	 * and indexes exist again.
	 */
	private void getFlushTask() {
		dbHelper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS  '" + this.tableName + "'" + " (" + this.idColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ keyColumn + " TEXT, " + tileKeyColumn + " TEXT, " + valueColumn2 + " BLOB, " + timestampColumn + " INTEGER " +
					");");

		createIndexes();
	}
    /**
     * Drops and then recreates the three single-column indexes named after the table, so lookups
     * by key, deletes by tile_key and ordering by timestamp are indexed even on a rebuilt table.
     */
    private void createIndexes() {

		SQLiteDatabase database = dbHelper.getWritableDatabase();

    	database.execSQL("DROP INDEX IF EXISTS '" + this.tableName + "_key';");
    	database.execSQL("DROP INDEX IF EXISTS '" + this.tableName + "_tile_key';");
    	database.execSQL("DROP INDEX IF EXISTS '" + this.tableName + "_timestamp';");

    	database.execSQL("CREATE INDEX IF NOT EXISTS '" + this.tableName + "_key' ON '" + this.tableName + "'(" + keyColumn + ");");
    	database.execSQL("CREATE INDEX IF NOT EXISTS '" + this.tableName + "_tile_key' ON '" + this.tableName + "'(" + tileKeyColumn + ");");
    	database.execSQL("CREATE INDEX IF NOT EXISTS '" + this.tableName + "_timestamp' ON '" + this.tableName + "'(" + timestampColumn + ");");
    }
	
	@Override
	public void clear() {
		// A closed store ignores clear. SQLite failures are rethrown as NimStoreException with the
		// cause kept.
		if(open) {
			try {
				super.clear();
				getFlushTask();
			} catch (SQLiteException e) {
				throw new NimStoreException(e.getMessage(), e);
			}
		}
	}
	
	@Override
	public void close() {
		super.close();
		// With the static instance cleared, the next getInstance builds a new cache and runs the
		// table checks again.
		instance = null;
	}

	@Override
	public void deleteEntries(Vector keys) {
		if (!open) {
			throw new NimStoreException("Store Closed");
		}

        String tmp;

		// A null vector does nothing, and null keys inside it are skipped.
		if (keys != null) {
	        SQLiteDatabase database = dbHelper.getWritableDatabase();
	        try {
	        	// Every delete in the batch runs in one transaction. setTransactionSuccessful is
	        	// reached only after the loop, so a SQLiteException rolls back the whole batch.
	        	database.beginTransaction();
		        for(int i = 0; i < keys.size(); ++i) {
		            String key = (String)keys.elementAt(i);
	                if (key != null) {
	                    tmp = "delete from '" + tableName +"' WHERE " + this.keyColumn + " = ?";
	                    dbHelper.getWritableDatabase().execSQL(tmp, new Object[] { key });
	                }
		        }
		        database.setTransactionSuccessful();
	        } catch (SQLiteException e) {
	            throw new NimStoreException(e.getMessage());
	        } finally {
	        	database.endTransaction();
	        }
 		}
	}

    /**
     * Deletes all entries whose timestamp is not later than the given time.
     * 
     * @param time
     * @return false if the time is negative
     */
    @Override
    public boolean deleteEntries(long time) {
        
    	if (!open) {
			throw new NimStoreException("Store Closed");
		}

        boolean isSuccess = false;
        
        // A negative time skips the delete and returns false.
        if (time >= 0) {
            try {
            	// The delete includes rows stamped exactly at time. A SQLiteException is ignored,
            	// so true means only that time was non-negative, not that any row was removed.
            	String tmp = "delete from " + tableName + " WHERE " + this.timestampColumn + " <= '" + Long.toString(time) + "'";
            	dbHelper.getWritableDatabase().execSQL(tmp);
            } catch (SQLiteException e) {
                // ignored
            }
            
            isSuccess = true;
        }

        return isSuccess;
    }

	@Override
	public Vector getEntries(Vector keys) {
		if (!open) {
			throw new NimStoreException("Store Closed");
		}
		// Returns null for a null key vector. Otherwise it returns at most one entry per non-null
		// key, in key order; keys with no row, or whose value decrypts to nothing, are left out.
		Vector entries = null;
		if(keys != null) {
			entries = new Vector();
			Cursor cursor = null;
	        SQLiteDatabase database = dbHelper.getWritableDatabase();
	        try {
	        	database.beginTransaction();
		        for(int i = 0; i < keys.size(); ++i) {
		            String key = (String)keys.elementAt(i);
	                if (key != null) {
	                    cursor = dbHelper.getWritableDatabase().rawQuery("select " + keyColumn + ", " + tileKeyColumn +", " + valueColumn2
	                    		+ "  from '" + tableName + "' WHERE " + keyColumn + " = ?", new String[] { key });
	                    // The first column read is the key, and its prefix CDMA:, GSM: or WIFI:
	                    // picks the entry subclass.
	                    if (cursor != null && cursor.moveToFirst()) {
	                    	String tileKey = cursor.getString(0);
	                    	// The tile_key value is read and discarded.
	                    	cursor.getString(1);
	                    	byte[] encryptedValue = cursor.getBlob(2);
	                    	
	                    	NBLocationTileEntry entry = null; 
	                    	
	                    	if(tileKey.startsWith("CDMA:")) {
	                    		entry = new NBCDMALocationTileEntry();
	                    	} else if(tileKey.startsWith("GSM:")) {
	                    		entry = new NBGSMLocationTileEntry();
	                    	} else if(tileKey.startsWith("WIFI:")) {
	                    		entry = new NBWIFILocationTileEntry();
	                    	}
	                    	
	                    	// Each row gets a new AesCrypter set to the derived password, the same
	                    	// way putLocationTile encrypted it.
	                    	AesCrypter crypter = new AesCrypter();
	                    	crypter.setPassword(password);
	                    	byte[] value = crypter.decrypt(encryptedValue);
	                    	
	                    	if (value != null && value.length > 0) {
	                    		entry.setData(value);
	                    		entries.addElement(entry);
	                    	}
	                    }
	                    if(cursor != null) {
	                    	cursor.close();
	                    	cursor = null;
	                    }
	                }
	            }
	            
		        database.setTransactionSuccessful();
	        } catch (SQLiteException e) {
	            throw new NimStoreException(e.getMessage());
	        } finally {
            	// Closes a cursor left open when a SQLiteException leaves the loop early.
            	if(cursor != null) {
                	cursor.close();
                	cursor = null;
                }
            	database.endTransaction();
	        }
		}
		return entries;
	}

	@Override
	public void putLocationTile(Vector entries) {
		if (!open) {
			throw new NimStoreException("Store Closed");
		}
		// A null or empty vector does nothing.
		if(entries != null && entries.size() != 0) {
		
	        SQLiteDatabase database = dbHelper.getWritableDatabase();
	        try {
	        	database.beginTransaction();
		        for(int i = 0; i < entries.size(); ++i) {
		        	NBLocationTileEntry entry = (NBLocationTileEntry)entries.elementAt(i);
		        	// Entries that are null, have a null key or encrypt to an empty or null value
		        	// are skipped without stopping the batch.
		        	if(entry != null) {
		                String key = entry.getKey();
		                
		                if (null == key) {
		                    continue;
		                }
		                AesCrypter crypter = new AesCrypter();
		                crypter.setPassword(password);
		                byte[] value = entry.getData();
		                value = crypter.encrypt(value);
		                
		                if (null == value || value.length == 0) {
		                    continue;
		                }
		                ContentValues recordValues = new ContentValues();
		                recordValues.put(valueColumn2, value);
		                recordValues.put(tileKeyColumn, entry.getTileKey());
		                // The write time in epoch milliseconds is what eviction order and
		                // deleteEntries(long) compare against.
		                recordValues.put(timestampColumn, System.currentTimeMillis());
		                
		                // At or above maxRecords, the oldest row by timestamp is found and every
		                // row sharing its tile_key is deleted; recordValues is filled but not
		                // inserted in this branch. With 10000 rows and a 30-row oldest tile, 30
		                // rows are freed and this entry is not stored.
		                if (getNumRecords() >= maxRecords) {
		                	// Store is full: evict every entry of the oldest tile
		                	recordValues.put(keyColumn, key);
		                	Cursor cursor = database.rawQuery("SELECT id, " + tileKeyColumn + " from '" + tableName +"' order by "+ timestampColumn + " asc LIMIT 1", null);
		                    if(cursor.moveToFirst()) {
		                    	String tmpTileKey = cursor.getString(1);
		                    	if(cursor != null) {
		                    		cursor.close();
		                    	}
		                    	String query = "delete from " + tableName +" WHERE " + tileKeyColumn + " = ?";
		                    	dbHelper.getWritableDatabase().execSQL(query, new Object[] { tmpTileKey });
		                    	cursor = null;
		                    }
		                    if(cursor != null) {
		                    	cursor.close();
		                    }
		                } else {
		                    // Below the limit the write is an upsert. A row with the same key is
		                    // updated in place and keeps its id; otherwise a new row is inserted
		                    // with the key.
		                    Cursor cursor = database.rawQuery("SELECT id FROM '" + tableName +"' WHERE " + this.keyColumn + " = ?", new String[] { key });
		                    if(cursor.moveToFirst()) {
		                        database.update("'" + tableName + "'", recordValues,
		                                                    keyColumn + " = ?", new String[] { key });
		                    } else {
		                    	recordValues.put(keyColumn, key);
		                        database.insert("'" + tableName + "'", null, recordValues);
		                    }
		
		                    if(cursor != null) {
		                    	cursor.close();
		                    	cursor = null;
		                    }
		                }
		        	}
		        }
		        database.setTransactionSuccessful();
	        } catch (SQLiteException e) {
	            throw new NimStoreException(e.getMessage());
	        } finally {
	        	// endTransaction commits only if setTransactionSuccessful ran. A SQLiteException
	        	// rolls back every write in the batch before it is rethrown as NimStoreException.
	        	database.endTransaction();
	        }
		}
	}
}
