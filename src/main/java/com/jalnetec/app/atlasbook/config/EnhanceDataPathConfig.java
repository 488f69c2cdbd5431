/*
 * Parses storage settings from the "enhance-content-path-config" child of an "admin" config
 * element and exposes data, work and SAR directories plus cache size strings. The constructor
 * hands the first matching child to parseEnhanceConfig. That method reads the two internal-storage
 * flags and the path and size children, then derives the root and work paths from device storage
 * and AppSettings. The getters combine those fields with the flags at call time, so the flags take
 * precedence over the stored paths. A non-admin root raises code 0, and a ConfigException while
 * parsing raises code 1.
 */
package com.jalnetec.app.atlasbook.config;

import android.os.Environment;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.log.Logger;

import java.io.File;

public class EnhanceDataPathConfig {

    private String driverRootPath;
    private String driverExcludePath;
    private String workPath;
    /**
     * Cache sizes and the minimum limit are kept as the trimmed text of each child's "size"
     * attribute and are not parsed as numbers here.
     */
    private String overheadSignCacheSize;
    private String onDemandCacheSize;
    // the minimum working cache size
    private String onDemandMinimumLimit;
    /**
     * SAR data defaults to the app's internal files directory unless the config says exactly
     * "false". 3D data defaults to external storage unless it says exactly "true".
     */
    private boolean sarInternal = true;
    private boolean threeDInternal = false;

    /**
     * Creates new instance of config using specified element.
     * 
     * @param elm
     *            newly loaded config element
     * @throws ErrorCodeException
     *             if provided element does not conform format
     */
    public EnhanceDataPathConfig(ConfigElement elm) throws ErrorCodeException {
        if (!elm.getName().equals("admin")) {
            // invalid element root
            throw new ErrorCodeException(0, this);
        }
        try {
            for (int i = 0; i < elm.getElementCount(); i++) {
                ConfigElement child = elm.getElement(i);
                if (child == null) {
                    continue;
                }
                // The name is trimmed and compared ignoring case, so " Enhance-Content-Path-Config
                // " also matches; only the first match is parsed.
                String name = child.getName().trim();
                if (name.equalsIgnoreCase("enhance-content-path-config")) {
                    // populate enhance data path config element
                    parseEnhanceConfig(child);
                    break;
                }
            }
        } catch (ConfigException e) {
            throw new ErrorCodeException(1, this, e);
        }
    }

    private void parseEnhanceConfig(ConfigElement element) throws ConfigException {

        // Both flag checks are case-sensitive exact matches, so "False" leaves sarInternal at
        // true.
        String result = element.getString("sar-internal");
        if (result.equals("false")) {
            sarInternal = false;
        }
        result = element.getString("3d-internal");
        if (result.equals("true")) {
            threeDInternal = true;
        }

        int count = element.getElementCount();
        String path = null;
        // Child names here are matched case-sensitively, and a repeated child overwrites the value
        // set by an earlier one.
        for (int i = 0; i < count; i++) {
            if (element.getElement(i).getName().equals("driver-root-path")) {
                path = element.getElement(i).getString("path");
                driverRootPath = path;
            } else if (element.getElement(i).getName()
                    .equals("driver-exclude-in-root")) {
                String excludePath = element.getElement(i).getString("path");
                driverExcludePath = excludePath;
            } else if (element.getElement(i).getName().equals("work-path")) {
                path = element.getElement(i).getString("path");
                workPath = path;
            } else if (element.getElement(i).getName()
                    .equals("on-demand-cache-size")) {
                String cacheSize = element.getElement(i).getString("size");
                cacheSize = cacheSize.trim();
                onDemandCacheSize = cacheSize;
            } else if (element.getElement(i).getName()
                    .equals("on-demand-overhead-sign-cache-size")) {
                String cacheSize = element.getElement(i).getString("size");
                cacheSize = cacheSize.trim();
                overheadSignCacheSize = cacheSize;
            } else if (element.getElement(i).getName()
                    .equals("on-demand-minimum-limit")) {
                String limit = element.getElement(i).getString("size");
                limit = limit.trim();
                onDemandMinimumLimit = limit;
            }
        }

        // The data root is taken from the device's external storage directory whatever the parsed
        // path children held.
        driverRootPath = android.os.Environment.getExternalStorageDirectory().getPath();
        // An existing install that already has 3D data keeps the storage path saved in
        // AppSettings. A fresh install, or one without that data, gets the app-specific external
        // directory.
        if (!AppSettings.getInstance(UiEngine.getInstance().getContext()).isFreshInstall() && AppSettings.getInstance(UiEngine.getInstance().getContext()).hasExistingOriginal3dData()) {
            workPath = AppSettings.getInstance(UiEngine.getInstance().getContext()).getStoragePath();
        }
        else
        {
	    // Check for external storages
	    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
        // The trailing separator lets callers append names directly; for example, getSarPath adds
        // "SAR/".
        workPath = UiEngine.getInstance().getContext().getExternalFilesDir(null).getAbsolutePath() + File.separator;
	    } else {
		// With storage not mounted, the same location is built from the storage root and package
		// name, again ending in a slash.
		workPath = android.os.Environment.getExternalStorageDirectory().toString() + "/Android/data/" + UiEngine.getInstance().getContext().getPackageName() + "/files/";
	    }
        }
        Logger.info("EnhanceDataPathReader", "Work path is: " + workPath);
    }

    public String getOnDemandCacheSize() {
        return onDemandCacheSize;
    }

    public String getOverheadSignCacheSize() {
        return overheadSignCacheSize;
    }

    public String getOnDemandMinimumLimit() {
        return onDemandMinimumLimit;
    }

    public String getDataRoot() {
        // In internal 3D mode the device data directory replaces the external root.
        if (threeDInternal) {
            return Environment.getDataDirectory().getAbsolutePath();
        }
        return driverRootPath;
    }

    public String getDriverExcludePath() {
        return driverExcludePath;
    }

    public String getWorkPath() {
        // In internal 3D mode this returns the app's files directory plus "/", ignoring the path
        // chosen during parsing.
        if (threeDInternal) {
            return UiEngine.getInstance().getContext().getFilesDir().getAbsolutePath() + "/";
        }
        return workPath;
    }

    public String getSarPath() {
        // This reads the workPath field rather than getWorkPath(), so threeDInternal does not move
        // external SAR data. For example, with sarInternal false and workPath ".../files/", the
        // result is ".../files/SAR/".
        return sarInternal ? UiEngine.getInstance().getContext().getFilesDir() + "/SAR/" : workPath + "SAR/";
    }
}
