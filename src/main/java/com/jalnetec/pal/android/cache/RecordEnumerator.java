/*
 * Enumerates a FileStore's record ids from 1 to the record count taken at construction. Each
 * record is a file named by its id under basePath + "nim_" + storeName. The first bytes of each
 * file are loaded so compareRecords can pass them to the store's comparator.
 */
package com.jalnetec.pal.android.cache;

import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

class RecordEnumerator implements NimRecordEnumerator {
    
    private IStoreComparator comparator;
    
    private int position;
    private RecordData[] records;
    
    static private final int RECORD_SIZE = 4;
    
    final FileStore store;

    RecordEnumerator(FileStore store, IStoreComparator comperator) {
        this.store = store;
        this.records = new RecordData[store.getNumRecords()];
        loadRecordIds();
        if (comperator != null){
            this.comparator =comperator;
            // Kept for compareRecords.
        }
        position = 0;
    }
    
    private void loadRecordIds()
    {
        // Ids are taken as contiguous from 1. A file that can't be read leaves a null value but
        // still yields its id.
        for (int i = 1; i <= records.length; i++)
        {
            RecordData each = new RecordData();
            each.recordId = i;
            FileInputStream in;
            try {
                File file = new File(store.basePath + "nim_" + store.storeName + "/" + i);
                byte data[] = new byte[RECORD_SIZE];
                in = new FileInputStream(file);
                // A single read fills at most RECORD_SIZE bytes; bytes not filled stay zero.
                in.read(data);
                in.close();
                each.value = data;
                each.recordId = i;
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            records[i - 1] = each;
        }
    }

    public int compareRecords(Object o1, Object o2) {
        RecordData r1 = (RecordData) o1;
        RecordData r2 = (RecordData) o2;
        return comparator.compare(r1.value, r2.value);
    }
    
    
    void reset() {
        records = null;
        comparator = null;
        position = 0;
    }

    @Override
    public boolean hasNextElement() {
        return position < records.length;
    }

    @Override
    public int nextRecordId() {
        // Once every id has been returned this throws NimStoreException. Each successful call
        // advances position by one.
        if (position >= records.length){
            throw new NimStoreException("No More Records");
        }
        return records[position++].recordId;
    }

}
