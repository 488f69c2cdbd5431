/*
 * Runs on its own thread to prepare the NBGM resource files from the app's assets. When the
 * settings flag says an update is needed, it first deletes the resource directory and clears that
 * flag. It then makes sure the internal and cache directories exist. Finally it walks the owner's
 * resourcePaths and resourceNames arrays together, inflating each asset through the owner's
 * inflateStream into a file of the matching name. Files already present are skipped, so copy work
 * happens only for missing files.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.res.AssetManager;

import com.jalnetec.app.atlasbook.navigation.NavigationConfig;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Check and copy the NBGM resource files from the assets
 */
class NbgmResourceCopier extends Thread {
    /**
     * Supplies the Android context used for settings and assets, plus the decompression applied to
     * each asset.
     */
    final MapDataController owner;

    NbgmResourceCopier(MapDataController c) {
        super();
        this.owner = c;
    }

    @Override
    public void run() {
        // Clearing the directory before the copy loop leaves every resource file missing, so each
        // one is copied fresh from the assets below.
        if (AppSettings.getInstance(this.owner.context).isNbgmUpdateNeeded()) {
            File fRes = new File(NavigationConfig.NBGM_RESOURCE_DIR);
            if (fRes.exists()) {
                Logger.info("NBGM", "Remove resource files of previous version during FTT.");
                if (fRes.isDirectory()) {
                    Utilities.deleteRecursively(fRes);
                } else {
                    fRes.delete();
                }
            }
            // Resetting the flag keeps later runs from wiping the directory again.
            AppSettings.getInstance(this.owner.context).setNbgmNeedUpdate(false);
        }

        // add a separator at the end of the directory path if not present
        String separator = "";
        if (!NavigationConfig.NBGM_INTERNAL_DIR.endsWith(File.separator)) {
            separator = File.separator;
        }

        File dir = new File(NavigationConfig.NBGM_INTERNAL_DIR + separator);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // add a separator at the end of the directory path if not present
        separator = "";
        if (!NavigationConfig.NBGM_CACHE_DIR.endsWith(File.separator)) {
            separator = File.separator;
        }

        File cacheDir = new File(NavigationConfig.NBGM_CACHE_DIR + separator);

        // if it doesn't exist on the file system, create the directory
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        // The arrays are read at the same index: resourcePaths[i] is the asset to read and
        // resourceNames[i] is the file name to write. resourcePaths must therefore be at least as
        // long as resourceNames, which bounds the loop.
        for (int i = 0; i < MapDataController.resourceNames.length; i++) {
            File target = null;
            try {
                String name = MapDataController.resourcePaths[i];
                String srcName = MapDataController.resourceNames[i];
                target = new File(NavigationConfig.NBGM_RESOURCE_DIR, srcName);
                Logger.info("NBGM", "check NBGM resource file:" + srcName);
                // Existence is the only check made, so any file already there counts as done
                // regardless of its content.
                if (!target.exists()) {
                    Logger.info("NBGM", "create NBGM resource file:" + srcName);
                    target.createNewFile();

                    AssetManager am = null;
                    if (this.owner.context != null) {
                        am = this.owner.context.getAssets();
                    }

                    InputStream compressed = null;
                    if (am != null) {
                        compressed = am.open(name);
                    }

                    InputStream resourceStream = null;
                    if (compressed != null) {
                        // The assets are read through the owner's inflateStream, and the bytes it
                        // yields are what gets written to the target file below.
                        resourceStream = this.owner.inflateStream(compressed);
                    }

                    FileOutputStream writeTo = new FileOutputStream(target);

                    if (resourceStream != null && writeTo != null) {
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        byte[] buf = new byte[8192];
                        int len;
                        while ((len = resourceStream.read(buf)) != -1) {
                            writeTo.write(buf, 0, len);
                        }
                    }

                    if (compressed != null) {
                        compressed.close();
                    }
                    if (resourceStream != null) {
                        resourceStream.close();
                    }
                    if (writeTo != null) {
                        writeTo.close();
                    }

                    Logger.info("NBGM", "create NBGM resource file end:" + MapDataController.resourceNames[i]);
                }
            } catch (Exception e) {
                // Removing the partly written file makes the next run see it as missing and try
                // again. One failing file does not stop the loop from processing the rest.
                if (target != null) {
                    target.delete();
                }
                e.printStackTrace();
                Logger.error("NBGM", "copy NBGM resource failed, file = " + MapDataController.resourceNames[i]);
            }
        }
    }
}
