package com.jalnetec.pal.android.cache;

import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;

/**
 * Wraps another IStore so every call runs while holding one shared monitor, serialising access
 * across all wrappers that are given the same lock object.
 */
public class SynchronizedStore implements IStore {

    private IStore store;
    private Object lock;

    /**
     * The context argument becomes the lock itself, so two wrappers share mutual exclusion only
     * when they are built with the same context instance.
     */
    public SynchronizedStore(Object context, IStore store) {
        this.lock = context;
        this.store = store;
    }

    public int addRecord(byte[] arg0, int arg1, int arg2, boolean arg3) {
        synchronized (lock) {
            return store.addRecord(arg0, arg1, arg2, arg3);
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

    public void deleteRecord(int arg0, boolean arg1) {
        synchronized (lock) {
            store.deleteRecord(arg0, arg1);
        }
    }

    /**
     * Only creating the enumerator is guarded; later calls on the returned enumerator run without
     * this lock.
     */
    public NimRecordEnumerator enumerateRecords(IStoreComparator arg0) {
        synchronized (lock) {
            return store.enumerateRecords(arg0);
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

    public byte[] getRecord(int arg0) {
        synchronized (lock) {
            return store.getRecord(arg0);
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

    public void setRecord(int arg0, byte[] arg1, int arg2, int arg3,
            boolean arg4) {
        synchronized (lock) {
            store.setRecord(arg0, arg1, arg2, arg3, arg4);
        }
    }
}
