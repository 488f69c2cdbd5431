package com.jalnetec.nb.search.poi.images;

import com.jalnetec.nb.data.POI;

import java.util.Vector;

import sdk.PoiImageManager;

/***
 * POIImageManager provides a number of services needed for handling images 
 * associated with POIs.
 * 
 * Make a call to the getInstance() method to obtain an instance of this class. 
 * 
 */
public abstract class POIImageManager {

        /**
         * Get an instance of the POIImageManager.
         * 
         * @param config The POIImageManagerConfig
         * @throws IllegalArgumentException if config is null or not valid
         */
        public static POIImageManager getInstance(POIImageManagerConfig config) {
                // A null config is rejected before valid() is called, which would otherwise throw
                // NullPointerException.
                if (config == null) {
                        throw new IllegalArgumentException("config is null");
                }
                if (!config.valid()) {
                        throw new IllegalArgumentException("config is not valid");
                }
                // A new manager is created on each call; instances are not shared.
                return new PoiImageManager(config);
        }

        /**
         * clear the complete cache
         */
        public abstract void clear();

        /**
         * Stops downloads in progress.
         */
        public abstract void cancelDownloading();

        public abstract void destroy();

        /**
         * downloads the images of the POI
         * 
         * @param poi
         */
        public abstract int downloadImagesForPOI(POI poi);

        /**
         * downloads the thumb nail images of the POIs in the set
         * 
         * @param poisToDownloadAssets
         *            vector of POI Objects to retrieve thumbnails
         */
        public abstract int downloadThumbnailImagesForSet(Vector poisToDownloadAssets);

        /**
         * retrieve the large image of the POI
         * 
         * @param poi
         * @return byte array of large image
         */
        public abstract byte[] getLargeImageForPOI(POI poi);

        public abstract byte[] getThumbnailImageForPOI(POI poi);

    public abstract void setImageDownloadListener(POIImageListener listener);

    public abstract void updateConfig(POIImageManagerConfig config);
}
