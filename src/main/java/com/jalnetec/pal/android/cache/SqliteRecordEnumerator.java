/*
 * Takes a snapshot of every row's id and value when it is built, then hands out the ids in the
 * order the query returned them. The array is sized by a separate COUNT query run before the
 * SELECT, and that length alone decides how many ids hasNextElement reports.
 */
package com.jalnetec.pal.android.cache;

import android.database.Cursor;

import com.jalnetec.debug.Debug;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;

import java.util.Comparator;

class SqliteRecordEnumerator implements NimRecordEnumerator, Comparator  {
	final SqliteStore store;

	private IStoreComparator comparator;

	private int position;
	/**
	 * Filled once by loadRecords; later changes to the table are not seen by this enumerator.
	 */
	private RecordEntry[] records;
	
	SqliteRecordEnumerator (SqliteStore store, IStoreComparator comparator) {
		this.store = store;
		records = new RecordEntry[store.getNumRecords()];
		loadRecords();
		if (comparator != null) {
			this.comparator = comparator;
			this.comparator = null;
		}
		position = 0;		
	}

    private void loadRecords() {
        int index = 0;
        String sqlQuery = "SELECT id, value "
            + " FROM '" + store.tableName + "'";
        Cursor recordCursor = null;
        try {
        	recordCursor = store.dbHelper.getReadableDatabase().rawQuery(sqlQuery, null);
        	// Any exception while reading is logged and stops loading, leaving the snapshot with
        	// the rows read so far.
        	while(recordCursor.moveToNext()) {
        		RecordEntry data = new RecordEntry(this.store);
        		int recordId = recordCursor.getInt(0);
        		byte[] byteData = recordCursor.getBlob(1);
        		data.value = byteData;
        		data.recordId = recordId;
				records[index++] = data;
        	}
        } catch (Exception ex) {
    		Debug.log(ex, Debug.DEBUG_SOURCE_STORE, Debug.DEBUG_LEVEL_ERROR);
		} finally {
        	if (recordCursor != null) {
        		recordCursor.close();
        	}
        }
    }

	/**
	 * Drops the snapshot; hasNextElement and nextRecordId must not be called afterwards.
	 */
	void release() {
		records = null;
    	comparator = null;
    	position = 0;			
	}

	public int compare(Object o1, Object o2) {		
		return comparator.compare(((RecordEntry)o1).value,((RecordEntry)o2).value);
	}

	public boolean hasNextElement() {
		return position < records.length;		
	}

	/**
	 * Throws instead of returning a sentinel once all ids have been handed out.
	 */
	public int nextRecordId() {
		if (position >= records.length) {
			throw new NimStoreException("No More Records");
		}
		return records[position++].recordId;
	}
}
