package com.jalnetec.app.atlasbook.config;

import com.jalnetec.ab.fileset.ConfigElement;
import com.jalnetec.ab.fileset.ConfigException;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.pal.android.log.AppLogger;

/**
 * Per-mode POI image limits; index 0 is base, index 1 (MODE_NAV) is navigation. The array
 * initialisers are the defaults kept when config is absent.
 */
public class PoiImageConfig {
    //0 for base, 1 for nav
    private static final int MODE_NAV = 1;

    private int[] downloadThreadCounts = {2, 2};

    private int[] thumbnailCacheSizes = {100, 50};
    private int[] largeCacheSizes = {2000, 2000};

    private int[] poiDetailsCacheSizes = {100, 10};

    /**
     * @param elm 'poiimage-mode' element
     * @throws ConfigException
     */
    private void setModeSettings(ConfigElement elm, int mode)
        throws ConfigException {
        int value = elm.getInt("download-thread-count");
        // Values are stored without range checks, so zero or negative counts pass through.
        downloadThreadCounts[mode] = value;

        // cache sizes based on download mode
        value = elm.getInt("thumbnail-cache-size");
        thumbnailCacheSizes[mode] = value;
        value = elm.getInt("large-cache-size");
        largeCacheSizes[mode] = value;
        value = elm.getInt("poidetails-cache-size");
        poiDetailsCacheSizes[mode] = value;
    }

    private ConfigElement findPoiImageElement(ConfigElement elm) {
        for (int i = 0; i < elm.getElementCount(); i++) {
            ConfigElement ele = elm.getElement(i);
            if (ele == null) {
                continue;
            }
            String name = ele.getName().trim();
            if (name.equalsIgnoreCase("poiimage-config")) {
                return ele;
            }
        }
        return null;
    }

    private void parseModes(ConfigElement elm) throws ConfigException {
        for (int i = 0; i < elm.getElementCount(); i++) {
            ConfigElement ele = elm.getElement(i);
            // Unlike findPoiImageElement, this has no null check, so a null child throws.
            String name = ele.getName().trim();
            if (name.equalsIgnoreCase("poiimage-mode")) {
                String mode = ele.getString("name").trim();
                if (mode.equalsIgnoreCase("base")) {
                    // Mode names other than base or nav are ignored.
                    setModeSettings(ele, 0);
                } else if (mode.equalsIgnoreCase("nav")) {
                    setModeSettings(ele, 1);
                }
            }
        }
    }

    public int getDownloadThreadCount(boolean inNavMode) {
        if (inNavMode) {
            return downloadThreadCounts[MODE_NAV];
        }
        return downloadThreadCounts[0];
    }

    public void load(ConfigElement elm) throws ErrorCodeException {
    	if (!elm.getName().equals("admin")) {
            // invalid element root
            throw new ErrorCodeException(0,
                        this);
    	}
    	
    	ConfigElement poiImageElm = findPoiImageElement(elm);
    	if (poiImageElm != null) {
    		try {
    			// A parse failure is only logged. Modes parsed before the failing key keep their
    			// new values, and the rest keep the defaults.
    			parseModes(poiImageElm);
            } catch (ConfigException e) {
            	AppLogger.error(this,
                    "POIImage Config initialization failed", e);
            }
        }
    }
    
    /**
     * Gets thumbnail cache size for basemap or navigation mode.
     *
     * @param inNavMode selects was the navigation mode on or off
     * @return maximal number of POI thumbnails kept in memory cache
     */
    public int getThumbnailCacheSize(boolean inNavMode) {
        if (inNavMode) {
            return thumbnailCacheSizes[MODE_NAV];
        }
        return thumbnailCacheSizes[0];
    }

    /**
     * Gets large image cache size for basemap or navigation mode.
     *
     * @param inNavMode selects was the navigation mode on or off
     * @return maximal number of large POI images kept in memory cache
     */
    public int getLargeCacheSize(boolean inNavMode) {
        if (inNavMode) {
            return largeCacheSizes[MODE_NAV];
        }
        return largeCacheSizes[0];
    }

    /**
     * Gets POI Details cache size for basemap or navigation mode.
     *
     * @param inNavMode selects was the navigation mode on or off
     * @return maximal number of POI details objects kept in memory cache
     */
    public int getPoiDetailsCacheSize(boolean inNavMode) {
        if (inNavMode) {
            return poiDetailsCacheSizes[MODE_NAV];
        }
        return poiDetailsCacheSizes[0];
    }

}
