package com.jalnetec.nb.search.poi.images;

import com.jalnetec.pal.network.IConnectionHandler;

/**
 * POIImageManagerConfig object should be used to create instance of POIImageManager
 * Properties must be set using the setter methods available.
 * 
 * By default, the thread count is 2 and the cache sizes are 100 for thumbnail
 * and 2000 for large images.
 * 
 * IConnectionHandler must be set.
 * 
 */
public class POIImageManagerConfig {
        
        /**
         * Defaults: 2 download threads, a thumbnail cache of 100 and a large-image cache of 2000.
         */
        private static final int DEFAULT_DOWNLOAD_THREAD_COUNT = 2;
        private static final int DEFAULT_THUMBNAIL_CACHE_SIZE = 100;
        private static final int DEFAULT_LARGE_CACHE_SIZE = 2000;
        
        private IConnectionHandler connectionHandler;
        private int                downloadThreadCount = DEFAULT_DOWNLOAD_THREAD_COUNT;
        private int                thumbnailCacheSize  = DEFAULT_THUMBNAIL_CACHE_SIZE;
        private int                largeCacheSize      = DEFAULT_LARGE_CACHE_SIZE;
        
        /**
         * Compares the three sizes only; the connection handler is ignored, so configs that differ
         * only in handler are equal.
         */
        @Override
        public boolean equals(Object obj) {
                boolean retValue = false;
                if (obj instanceof POIImageManagerConfig) {
                        POIImageManagerConfig config = (POIImageManagerConfig) obj;

                        retValue = config.thumbnailCacheSize == thumbnailCacheSize &&
                                                config.largeCacheSize == largeCacheSize &&
                                                config.downloadThreadCount == downloadThreadCount;
                }
                return retValue;
        }

  
        /**
         * 
         * @return the connection handler.
         */
        public IConnectionHandler getConnectionHandler(){
                return connectionHandler;
        }

        public int getDownloadThreadCount(){
                return downloadThreadCount;
        }

        /**
         * 
         * @return the cache size for large images.
         */
        public int getLargeImageCahceSize(){
                return largeCacheSize;
        }

        public int getThumbnailImageCahceSize(){
                return thumbnailCacheSize;
        }

        @Override
        public int hashCode() {
                // Sums the same three fields equals compares, keeping it consistent with equals.
                // Example: defaults give 100 + 25 + 2000 + 2 = 2127.
                return thumbnailCacheSize + 25 + largeCacheSize + downloadThreadCount;
        }

        /**
         * Sets the connection handler used by the image manager.
         * 
         * @param connectionHandler the connection handler. 
         */
        public void setConnectionHandler(IConnectionHandler connectionHandler){
                this.connectionHandler = connectionHandler;
        }

        /**
         * Sets the thread count to download the images for POI.
         * 
         * The default value is 2. 
         * 
         * @param count
         */
        public void setDownloadThreadCount(int count){
                // Not checked here; a count of zero or less makes valid() return false.
                downloadThreadCount = count;
        }

        /**
         * By default the cache size will be 2000. Application can change 
         * that value by passing the newValue
         * 
         * @param newValue new value of the cache size.
         */
        public void setLargeImageCahceSize(int newValue){
                // Not checked here; valid() rejects negative values, while zero is accepted.
                largeCacheSize = newValue;
        }

        /**
         * By default the thumbnail cache size is 100.
         * If application wants to change that value, it can pass the newValue
         * 
         * @param newValue
         */
        public void setThumbnailImageCahceSize(int newValue){
                thumbnailCacheSize = newValue;
        }

        /**
         * Needs a connection handler and at least one download thread; both cache sizes may be
         * zero but not negative. getInstance rejects a config that fails this check.
         */
        public boolean valid(){
                boolean valid = true;
                valid = connectionHandler != null && downloadThreadCount > 0 &&
                thumbnailCacheSize >= 0 && largeCacheSize >= 0;
                return valid;
        }
}
