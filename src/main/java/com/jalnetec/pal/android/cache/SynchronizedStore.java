/*
 * Decorator that runs every IStore call of a wrapped store while holding a monitor supplied by the
 * caller, so wrappers sharing the same lock object exclude one another. Each method only forwards
 * its arguments and returns the delegate's result unchanged, including its exceptions. A returned
 * enumerator is used outside the lock, so its iteration is not serialised.
 */
package com.jalnetec.pal.android.cache;

import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;

public class SynchronizedStore implements IStore {

    private IStore store;
    private Object lock;

    /**
     * The context object itself becomes the monitor; a null context makes every later call throw
     * NullPointerException on entering synchronized.
     */
    public SynchronizedStore(Object context, IStore store) {
        this.lock = context;
        this.store = store;
    }

    public int addRecord(byte[] data, int offset, int numBytes, boolean newAddr) {
        synchronized (lock) {
            return store.addRecord(data, offset, numBytes, newAddr);
        }
    }

    public void clear() {
        synchronized (lock) {
            store.clear();
        }
    }

    public void close() {
        synchronized (lock) {
            store.close();
        }
    }

    public void deleteRecord(int recordId, boolean needReplay) {
        synchronized (lock) {
            store.deleteRecord(recordId, needReplay);
        }
    }

    /**
     * Only creating the enumerator is serialised; its later hasNextElement and nextRecordId calls
     * run without the lock.
     */
    public NimRecordEnumerator enumerateRecords(IStoreComparator comparator) {
        synchronized (lock) {
            return store.enumerateRecords(comparator);
        }
    }

    public int getNextRecordId() {
        synchronized (lock) {
            return store.getNextRecordId();
        }
    }

    public int getNumRecords() {
        synchronized (lock) {
            return store.getNumRecords();
        }
    }

    public byte[] getRecord(int recordId) {
        synchronized (lock) {
            return store.getRecord(recordId);
        }
    }

    public long getSize() {
        synchronized (lock) {
            return store.getSize();
        }
    }

    public void save() {
        synchronized (lock) {
            store.save();
        }
    }

    public void setRecord(int recordId, byte[] data, int offset, int numBytes,
            boolean newAddr) {
        synchronized (lock) {
            store.setRecord(recordId, data, offset, numBytes, newAddr);
        }
    }
}
