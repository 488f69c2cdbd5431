/*
 * Startup task that removes leftover map data from older installs when its EcmCondition allows. It
 * first resets the stored ECM manifest settings on the calling thread. It then deletes the old
 * TEXTURE, MJO and ECM folders on a separate thread through ClearEcmDataRunnable. It hands itself
 * back to the host without waiting for that deletion, so later tasks may run while files are still
 * being removed.
 */
package com.jalnetec.app.atlasbook.startup;

import android.app.Activity;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;

import java.io.File;
import java.util.List;

/**
 * Clear original Ecm data.
 */
class ClearInvalidDataTask extends BaseNetworkTask {

    private Activity activity;

    ClearInvalidDataTask(TaskHost taskHost) {
        super(new EcmCondition(), taskHost);
        activity = taskHost.getActivity();
    }
    
    private void startClearThread() {
        ClearEcmDataRunnable runnable = new ClearEcmDataRunnable(this);
        (new Thread(runnable)).start();
    }

    private void clearIfNeeded() {
        // Both settings must hold, the clear flag and finished preload; otherwise nothing is
        // changed and the flag stays set for a later start.
        if (AppSettings.getInstance(activity).isClearEcmManifest() && UiEngine.initialize(activity).getBnHelper().isPreloadCompleted()) {
            Logger.debug("ClearInvalidDataTask", "Clear original ECM manifest successfully.");
            AppSettings.getInstance(activity).setClearEcmManifest(false);
            AppSettings.getInstance(activity).clearEcmInitial();
        }
    }

    /**
     * Check original ECM data old folder existence.
     * 
     * @return True if an original ECM data folder exists
     */
     static boolean hasOriginalEcmData() {
        boolean found = false;
        // Checks each path from Utilities.getFileNames and stops at the first one
        // hasOfflineMapFolders accepts; an empty list yields false.
        for (String path : (List<String>) Utilities.getFileNames()) {
            if (Utilities.hasOfflineMapFolders(path)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Delete the original TEXTURE, MJO and ECM folders.
     */
    final void deleteOriginalEcmData() {
        for (String path : (List<String>) Utilities.getFileNames()) {
            Logger.info("ClearInvalidDataTask", "original ecm data path: " + path);
            File fileMap = new File(path);
            // Missing paths and plain files are skipped; only a directory's direct children are
            // checked, by exact case-sensitive name, and each match is removed with all its
            // contents.
            if (fileMap.exists()) {
                if (fileMap.isDirectory()) {
                    File files[] = fileMap.listFiles();
                    if (files == null) {
                        break;
                    }
                    
                    for (File mapfile : files) {
                        if (mapfile.getName().equals("TEXTURE") || mapfile.getName().equals("MJO")
                                || mapfile.getName().equals("ECM")) {
                            // A failed delete is only logged, so the loop goes on to the other
                            // folders.
                            if (Utilities.deleteRecursively(mapfile)) {
                                Logger.info("ClearInvalidDataTask", "success to delete original ecm data folder " + mapfile.getName());
                            } else {
                                Logger.info("ClearInvalidDataTask", "fail to delete original ecm data folder " + mapfile.getName());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        // Whether or not the condition holds, the task ends by passing itself to the host's
        // startTask, so the startup chain continues either way.
        if (!isConditionMet()) {
            getContext().startTask(this);
        } else {
            // 1. Clear the original ECM manifest if needed.
            clearIfNeeded();
            // 2. Start threading to clear original ECM data.
            startClearThread();
            // 3. Start next task.
            getContext().startTask(this);
        }
    }

    @Override
    public void onError(int code, NBException exception) {

    }

}
