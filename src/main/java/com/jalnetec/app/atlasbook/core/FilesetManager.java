/*
 * Gives access to fileset storage and download. A FilesetHandler answers presence and deletion
 * questions, and a FilesetDownloader checks and downloads filesets. Both are built on first use
 * from the stored Context. resetCache drops the downloader so that the next call builds a new one,
 * while the handler is kept for the manager's lifetime.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.Context;

import com.jalnetec.ab.fileset.FilesetException;
import com.jalnetec.ab.fileset.FilesetHandler;
import com.jalnetec.ab.fileset.FilesetProperty;
import com.jalnetec.app.atlasbook.config.FilesetCallback;
import com.jalnetec.app.atlasbook.config.FilesetDownloader;
import com.jalnetec.app.atlasbook.config.ProgressCallback;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;

public class FilesetManager
{

    /**
     * Cancels the current downloader's download but keeps the object; only resetCache discards it.
     */
    public void clearCache()
    {
        FilesetDownloader cache = getCache();
        cache.cancelDownload();
    }

    public void deleteFileset(String fileset)
    {
        FilesetProperty filesetProperty = new FilesetProperty(fileset);
        try
        {
            getFilesetHandler().getFileset(filesetProperty).delete();
        }
        catch(FilesetException e)
        {
            DebugLog.Logger.logException(e);
        }
    }

    /**
     * A failure on one fileset is logged, and the loop goes on to the next one.
     */
    public void deleteFilesets(FilesetProperty filesets[])
    {
        for(int i = 0; i < filesets.length; i++)
            try
            {
                getFilesetHandler().getFileset(filesets[i]).delete();
            }
            catch(FilesetException e)
            {
                DebugLog.Logger.logException(e);
            }

    }

    private FilesetDownloader getCache()
    {
        if(cache == null)
            cache = new FilesetDownloader(context);
        return cache;
    }

    /**
     * Delegates to the downloader's checkStatus; results arrive through filesetCallback.
     */
    public void loadFilesets(FilesetProperty filesets[], FilesetCallback filesetCallback)
    {
        FilesetDownloader cache = getCache();
        cache.checkStatus(filesets, filesetCallback);
    }

    /**
     * downloadIfNecessary decides whether anything is fetched; progress and the outcome go to
     * pealistener.
     */
    public void loadFilesetsWithListener(FilesetProperty filesets[], ProgressCallback pealistener)
    {
        FilesetDownloader cache = getCache();
        cache.downloadIfNecessary(filesets, pealistener);
    }

    /**
     * Downloads the filesets in the background; nobody waits for the result, so progress and the
     * outcome are only logged.
     */
    public void downloadFilesets(FilesetProperty filesets[])
    {
        loadFilesetsWithListener(filesets, new ProgressCallback() {
            public void onStart() {
                DebugLog.Logger.info(FilesetManager.this, "background fileset download started");
            }

            public void onCancel() {
                DebugLog.Logger.info(FilesetManager.this, "background fileset download cancelled");
            }

            public void onStateChanged(int state, boolean stateSeverity) {
            }

            public void onFinish() {
                DebugLog.Logger.info(FilesetManager.this, "background fileset download finished");
            }

            public void onError(NBException e) {
                DebugLog.Logger.logException(e);
            }
        });
    }

    /**
     * True only when the fileset reports a nonzero file count; a FilesetException counts as
     * absent.
     */
    public boolean hasFileset(FilesetProperty prop)
    {
        boolean flag = false;
        try {
            int fileCount = getFilesetHandler().getFileset(prop).getFileCount();
            if (fileCount != 0)
                flag = true;
        }
        catch (FilesetException exception) {
        	
        }
        return flag;
    }

    public void resetCache()
    {
        cache = null;
    }

    /**
     * Does the same check as loadFilesets, but through checkStatusWithDelete with false as its
     * last argument.
     */
    public void loadFilesetsForced(FilesetProperty filesets[], FilesetCallback callback)
    {
        FilesetDownloader cache = getCache();
        cache.checkStatusWithDelete(filesets, callback, false);
    }

    /**
     * Checks the E2Helper fileset names for indices 0 through 8, nine in all, and returns false at
     * the first one hasFileset reports absent.
     */
    public boolean hasAllFilesets()
    {
        boolean result;
        String filesetName;
        FilesetProperty property;
        
        result = false;
        filesetName = "";
        property = null;
        for (int i = 0; i <= 8; i++){
            filesetName = UiEngine.getInstance().getE2Helper().getFilesetName(i);
            property = new FilesetProperty(filesetName);            
            if(!hasFileset(property))
            {
                result = false;
                return result;
            }
        }
        return true;
    }

    public FilesetHandler getFilesetHandler()
    {
        if(handler != null)
        {
            return handler;
        } else
        {
            // The handler is built with a NoOpFilesetListener and an AssetTemplateReader bound to
            // this manager, plus the NB context from the E2Helper of UiEngine.initialize(context).
            handler = FilesetHandler.getHandler(new NoOpFilesetListener(this), new AssetTemplateReader(this), UiEngine.initialize(context).getE2Helper().getNBContext());
            return handler;
        }
    }

    private FilesetHandler handler;
    /**
     * Created by getCache only while null; resetCache sets it back to null.
     */
    private FilesetDownloader cache;
    final Context context;

    FilesetManager(Context context)
    {
        this.context = context;
    }
}
