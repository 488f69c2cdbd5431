/*
 * Key-value store in which each key is a file name in an app-private directory named after the
 * store, and each value is that file's entire content. Every operation first checks the open flag
 * inherited from FileStore and throws NimStoreException when the store is closed. put replaces a
 * value by deleting and recreating the file, and get reads back exactly as many bytes as the file
 * holds. Cache ID and record limits are not supported and throw UnsupportedOperationException.
 */
package com.jalnetec.pal.android.cache;

import android.content.Context;

import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.NimStoreException;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHashStore extends FileStore implements IHashStore {

    FileHashStore(Context context, String storeName, boolean create) throws IOException{            
            // Context.getDir creates the directory if it is missing; its absolute path, with a
            // trailing slash added, becomes the base path handed to FileStore.
            super (context.getDir(storeName, Context.MODE_APPEND).getAbsolutePath().concat("/"), storeName, create);
    }

    public byte[] get(String key) {
        if (!open) {
            throw new NimStoreException("Store Closed");
        }
        try {
            java.io.File recordFile = new java.io.File(basePath, key);
            
            DataInputStream fs = new DataInputStream(new FileInputStream(recordFile));
            
            // The buffer is sized from the file length at the moment of the read; for a missing
            // key, FileInputStream throws FileNotFoundException, so get raises NimStoreException
            // instead of returning null.
            byte[] data = new byte[(int)recordFile.length()];
            fs.readFully(data);
            fs.close();
            return data;
        } catch(IOException ex) {
            throw new NimStoreException(ex.getMessage());
        }
    }

    public void put(String key, byte[] value) {
        if (!open) {
            throw new NimStoreException("Store is closed");
        }
        java.io.File recordFile = null;
        try {
            recordFile = new java.io.File(basePath, key);
            // The old file is removed first, so the new file holds exactly the bytes of value; a
            // null value fails in write and surfaces as NimStoreException.
            if (recordFile.exists()) {
                recordFile.delete();
            }
            recordFile.createNewFile();
            DataOutputStream outStream = new DataOutputStream (new FileOutputStream(recordFile));
            outStream.write(value);
            outStream.flush();
            outStream.close();            
        } catch (Exception ex) {
            throw new NimStoreException(ex.getMessage()); 
        }
        
    }

    public boolean remove(String key) {
        // The boolean from File.delete is ignored, so true is returned even when no file existed
        // for the key; false comes only from an exception.
        boolean removeStatus = false;
        if (!open) {
            throw new NimStoreException("Store Closed");
        }
        try {            
            java.io.File recordFile = new java.io.File(basePath, key);
            recordFile.delete();
            removeStatus = true;
        } catch (Exception ex) {
            removeStatus = false;
        }
        return removeStatus;
    }

    public void setCacheID(int cacheId) {
        throw new UnsupportedOperationException("Method not implemented");
    }

    public void setMaxRecords(int maxRecords) {
        throw new UnsupportedOperationException("Method not implemented");
    }


}
