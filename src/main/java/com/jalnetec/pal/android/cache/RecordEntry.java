/*
 * Holds one row's id and bytes, plus its owning store.
 */
package com.jalnetec.pal.android.cache;

class RecordEntry {
    final SqliteStore store;
    byte[] value;
    int recordId;
    
    RecordEntry (SqliteStore store) {
        this.store = store;
    }
}
