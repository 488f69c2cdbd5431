package com.jalnetec.pal.android.cache;

import android.content.Context;

import com.jalnetec.pal.store.IHashStore;
import com.jalnetec.pal.store.IStore;
import com.jalnetec.pal.store.IStoreFactory;
import com.jalnetec.pal.store.NimStoreException;

import java.io.IOException;

/**
 * IStoreFactory implementation based on files.
 * 
 * To avoid collisions with other stores the name passed to opened stores is 
 * prefixed with 'nim_'
 * 
 * Sections of a store are denoted by the location of the index.dat file
 *
 */
public class FileStoreFactory implements IStoreFactory {
    
    private Context context;            
    // this will be the filesystem location reported by Context.getFilesDir()
    private String storeRoot = "";        
    
    private static FileStoreFactory instance;
    
    private FileStoreFactory(Context context) {
        this.context = context;        
        // The trailing slash lets stores append the nim_ folder name directly, e.g. "/data/files/"
        // + "nim_maps".
        storeRoot = context.getFilesDir().getAbsolutePath().concat("/");        
    }
    
    /**
     * Get an instance of the FileStoreFactory.
     * 
     * This is a singleton that holds onto the first android context it is given.
     * 
     * @param context the context that will be used to access the filesystem.
     */ 
    public final static FileStoreFactory getInstance(Context context) {
        // Not synchronized; the first context passed wins and later contexts are ignored.
        if (instance == null) {
            instance = new FileStoreFactory(context);
        }
        
        return instance;
    }

    @Override
    public void deleteStore(String storeName) { 
        try {
            // A missing store yields an unready FileStore, so deleting an unknown name is a no-op.
            FileStore fs = new FileStore(storeRoot, storeName, false); // false means do not create if not found
            if (fs.isReady()) {
                fs.deleteFiles();
            }
            
        } catch (IOException e) {
            throw new NimStoreException(e.getMessage());
        }
    }
    
    
    @Override      
    public IHashStore openHashStore(String storeName, boolean reset) {
        try {        
            // Hash stores take the context rather than storeRoot and do not go through the isReady
            // check.
            return new FileHashStore(context, storeName, reset);
        } catch (IOException e) {
            throw new NimStoreException(e);
        }
    }

    @Override
    public IStore openStore(String storeName, boolean reset) {
        try {
            FileStore fs = new FileStore(storeRoot, storeName, reset); 
            // With reset false and no index.dat, the store is not created, so opening reports it
            // as not found.
            if (!fs.isReady()) {
                throw new NimStoreException(storeName + " Not found");
            }
            
            return fs;
        } catch (Exception e) {
            // Any failure, including the not-found exception above, is rewrapped with only its
            // message kept.
            throw new NimStoreException(e.getMessage());
        }        
    }
}
