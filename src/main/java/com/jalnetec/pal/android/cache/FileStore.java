/*
 * Persists opaque byte records as one file per integer id under a per-store folder (basePath +
 * "nim_" + name), with index.dat holding a format byte and the next id to assign. The constructor
 * either loads that index, creates the folder and index, or leaves the store not ready, which
 * callers detect with isReady. addRecord and writeRecordFile write record files, and taking a new
 * id rewrites the index so nextRecordId survives a restart. Every public accessor throws
 * NimStoreException once close has cleared open.
 */
package com.jalnetec.pal.android.cache;

import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * IStore implementation based on files.
 */
public class FileStore implements IStore {

    /**
     * Written as the first byte of every index.dat by writeIndex.
     */
    private static final int VERSION = 1;
    private static final String STORE_PREFIX = "nim_";

    String storeName;                // this is the simple name without the nim_ prefix
    protected String basePath;      // the absolute path to the base folder for all stores.  Directories will be created in that - index.dat and one file per record id

    protected boolean open;
    private boolean indexLoaded;
    /**
     * Built from basePath with no separator added, so basePath must already end in one; the
     * factory appends "/" to its root for this reason.
     */
    private final String indexPath;

    /**
     * Ids start at 1; each successful addRecord takes this value and then bumps it, so it stays
     * one past the highest id handed out.
     */
    private int nextRecordId;
    private int formatVersion; // the first byte of the index file holds the format version

    /**
     * Three outcomes: an existing index.dat is read even when create is true, so create never
     * wipes records; a missing index with create true makes the folders and an index with next id
     * 1; otherwise open and indexLoaded stay false and isReady reports false.
     */
    FileStore(String path, String name, boolean create) throws IOException {
        this.basePath = path;
        this.storeName = name;
        this.indexPath = basePath + STORE_PREFIX + this.storeName + "/index.dat"; // the fully qualified name of the store descriptor file

        File indexFile = new File(indexPath);
        if (indexFile.exists()) { // loading an existing file
            indexLoaded = true;
            this.open = true;
            FileInputStream fis = new FileInputStream(indexFile);
            DataInputStream dis = new DataInputStream(fis);

            // Reads must mirror writeIndex: one byte, then a big-endian four-byte int, five bytes
            // in all.
            this.formatVersion = dis.readByte();
            this.nextRecordId = dis.readInt();

            fis.close();
            dis.close();
        } else if (create) { // create a new store
            // need to create the folder with .../nim_name and the index file at .../nim_name/index.dat

            File baseDir = new File(this.basePath);
            if (!baseDir.exists()) {
                baseDir.mkdirs();
            }

            // create the store folder
            File storeFolder = new File(baseDir, STORE_PREFIX + this.storeName);
            if (storeFolder.mkdirs()) {
                indexFile = new File(storeFolder, "index.dat");
            }

            indexFile.createNewFile();

            // start next id at 1
            nextRecordId = 1;
            // Without this write, the empty index.dat left by createNewFile would make the next
            // constructor's readByte fail with EOFException.
            writeIndex();
            indexLoaded = true;
            this.open = true;
        }
    }

    /**
     * FileOutputStream truncates, so the index always holds just the current version byte and next
     * id.
     */
    private void writeIndex() throws IOException {
        FileOutputStream fos = new FileOutputStream(indexPath);
        DataOutputStream dos = new DataOutputStream(fos);

        dos.writeByte(VERSION);
        dos.writeInt(nextRecordId);

        dos.flush();
        dos.close();
        fos.close();
    }

    /** Provides the record size in bytes. */
    public int getRecordSize(int id) {
        if (!open) {
            throw new NimStoreException("Store Closed");
        }

        try {
            File recordFile = new File(basePath + STORE_PREFIX + storeName + "/" + id);
            // File.length returns 0 for a missing file, so an unknown id reports size 0 instead of
            // failing.
            return (int)recordFile.length();
        } catch (Exception e) {
            e.printStackTrace();
            throw new NimStoreException(e.getMessage());
        }
    }

    public void writeRecordFile(int id, byte[] data, int offset, int length) {
        if (!open) {
            throw new NimStoreException("Store Closed");
        }

        try {
            // Ids at or past nextRecordId go through addRecord, which files the data under
            // nextRecordId, not under id: with next id 5, writing id 9 creates file 5 and moves
            // the next id to 6.
            if (id >= nextRecordId) {
                addRecord(data, offset, length, true);
            } else {
                File recordFile = new File(basePath + STORE_PREFIX + storeName + "/" + id);

                if (recordFile.exists()) {
                    recordFile.delete();
                }

                recordFile.createNewFile();

                FileOutputStream fos = new FileOutputStream(recordFile);

                fos.write(data, offset, length);
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new NimStoreException(e.getMessage());
        }
    }

    boolean isReady() {
        return this.indexLoaded;
    }

    /**
     * Writes the bytes to the file named by nextRecordId, replacing any stale file under that id,
     * then increments the counter and rewrites the index before returning the id used. With next
     * id 1, the first call writes file 1, stores 2 in the index and returns 1. An IO failure
     * before the increment surfaces as NimStoreException and leaves the id to be reused.
     */
    @Override
    public int addRecord(byte[] data, int offset, int length, boolean needId) {
        if (!open) {
            throw new NimStoreException("Store Closed");
        }

        try {
            File recordFile = new File(basePath + STORE_PREFIX + storeName + "/" + nextRecordId);

            if (recordFile.exists()) {
                recordFile.delete();
            }

            recordFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(recordFile);

            fos.write(data, offset, length);

            fos.flush();
            fos.close();

            nextRecordId++;
            writeIndex();
            return nextRecordId - 1;
        } catch (Exception e) {
            e.printStackTrace();
            throw new NimStoreException(e.getMessage());
        }
    }

    /**
     * Removes the index first, then each entry listed in the store folder; the folder itself
     * stays. The factory calls this only for a store that loaded as ready.
     */
    void deleteFiles() {
        File indexFile = new File(indexPath);

        if (indexFile.exists()) {
            indexFile.delete();
        }

        File storeFolder = new File(basePath + STORE_PREFIX + storeName);
        File[] files = storeFolder.listFiles();

        for (int i = 0; i < files.length; i++) {
            File f = files[i];

            if (f.exists()) {
                f.delete();
            }
        }
    }

    @Override
    public void clear() {
    }

    /**
     * open is set only by the constructor in this class, so after close a new FileStore is needed
     * to read or write again.
     */
    @Override
    public void close() {
        // there is nothing to actually close for this system
        open = false;
    }

    @Override
    public void deleteRecord(int id, boolean flushAfterWrite) {

    }

    @Override
    public NimRecordEnumerator enumerateRecords(IStoreComparator comparator) {
        // Unlike the other accessors this also checks indexLoaded, though the constructor sets
        // both flags together.
        if (!indexLoaded || !open) {
            throw new NimStoreException("Store Closed");
        }

        return new RecordEnumerator(this, comparator);
    }

    @Override
    public int getNextRecordId() {
        if (!open) {
            throw new NimStoreException("Store Closed");
        }
        return nextRecordId;
    }

    @Override
    public int getNumRecords() {
        if (!open) {
            throw new NimStoreException("Store Closed");
        }

        // Counts ids handed out: after three addRecord calls nextRecordId is 4 and this returns 3.
        return nextRecordId - 1;
    }

    @Override
    public byte[] getRecord(int id) {
        if (!open) {
            throw new NimStoreException("Store Closed");
        }

        try {
            File recordFile = new File(basePath + STORE_PREFIX + storeName + "/" + id);
            // A missing file sizes the buffer at 0, but opening it then throws
            // FileNotFoundException, which is rethrown as NimStoreException.
            byte[] data = new byte[(int)recordFile.length()];
            FileInputStream fis = new FileInputStream(recordFile);

            fis.read(data);
            fis.close();

            return data;
        } catch (IOException e) {
            e.printStackTrace();
            throw new NimStoreException(e.getMessage());
        }
    }

    @Override
    public long getSize() {
        // size is not tracked, always 0
        return 0;
    }



    public Object self() {
        return this;
    }

    @Override
    public void save() {

    }

    @Override
    public void setRecord(int id, byte[] data, int offset, int length, boolean flushAfterWrite) {

    }

}
