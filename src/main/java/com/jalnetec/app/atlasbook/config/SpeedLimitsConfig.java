/*
 * Reads speed-limit storage settings from the first "speed-limits-config" child of an "admin"
 * element. parseSettings decides internal or external storage and reads an optional cache size.
 * getSpeedLimitsDirectory turns the storage choice into a directory path each time it is called.
 */
package com.jalnetec.app.atlasbook.config;

import android.os.Environment;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.ErrorCodeException;

import java.io.File;

public class SpeedLimitsConfig {
    private boolean internalStorage = true;

    /**
     * -1 means unset, which isCacheSizeUnset tests.
     */
    private int     cacheSize       = -1;

    public SpeedLimitsConfig(ConfigElement config) throws ErrorCodeException {
        if (!config.getName().equals("admin")) {
            throw new ErrorCodeException(0, this);
        }
        ConfigElement element = null;
        try {
            for (int i = 0; i < config.getElementCount(); ++i) {
                element = config.getElement(i);
                if (element == null) {
                    continue;
                }
                if (element.getName().trim().equalsIgnoreCase("speed-limits-config")) {
                    this.parseSettings(element);
                    break;
                }
            }
        } catch (ConfigException ce) {
            throw new ErrorCodeException(1, this, ce);
        }
    }

    private void parseSettings(ConfigElement config) throws ConfigException {
        // "storage-internal" is required. Only the exact string "false" switches to external
        // storage; "False" or "no" keep internal storage.
        String iss = config.getString("storage-internal");
        if (iss.equals("false")) {
            internalStorage = false;
        }

        int count = config.getElementCount();
        for (int i = 0; i < count; i++) {
            // This child-name match is case-sensitive, unlike the section match, and the last
            // "cache-size" child wins.
            if (config.getElement(i).getName().equals("cache-size")) {
                cacheSize = config.getElement(i).getInt("size");
            }
        }

    }

    public int getCacheSize() {
        return cacheSize;
    }

    public boolean isCacheSizeUnset() {
        return cacheSize == -1;
    }

    /**
     * The mount state is checked on each call. The result always ends in "SpeedLimits/", for
     * example getFilesDir() + "/SpeedLimits/" for internal storage.
     */
    public String getSpeedLimitsDirectory() {
        String basedir = null;
             
        if (internalStorage) {
            basedir = UiEngine.getInstance().getContext().getFilesDir() + "/";
        } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
						basedir = UiEngine.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator;
				} else {
						// When external storage is not mounted, the app-specific external path is
						// built by hand from the storage root and the package name.
						basedir = Environment.getExternalStorageDirectory().toString() + "/Android/data/" + UiEngine.getInstance().getContext().getPackageName() + "/files/";
				}
				return basedir + "SpeedLimits/";
    }
}
