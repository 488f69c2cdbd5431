/*
 * Downloads POI images through a DownloadManager2 and keeps them in two PoiImageCache instances,
 * one for thumbnails and one for large photos, each over its own named store. The download methods
 * skip images already cached, queue the rest using URLs from the POI's enhanced data or details,
 * and resume the downloader. The downloader calls back here for each item's URL and stream, and
 * the stream's bytes are put into the matching cache under the data's ID and handed to the image
 * listener. Config changes rebuild the downloader and caches, and after releaseResources the next
 * download call rebuilds them through ensureDownloader.
 */
package sdk;

import com.jalnetec.debug.Debug;
import com.jalnetec.nb.GlobalLifeCycleListener;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.data.Place;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.search.EnhancedPOIData;
import com.jalnetec.nb.search.POIDetailsData;
import com.jalnetec.nb.search.poi.images.POIImageInformation;
import com.jalnetec.nb.search.poi.images.POIImageListener;
import com.jalnetec.nb.search.poi.images.POIImageManager;
import com.jalnetec.nb.search.poi.images.POIImageManagerConfig;
import com.jalnetec.pal.store.IStoreComparator;
import com.jalnetec.pal.store.NimRecordEnumerator;
import com.jalnetec.pal.store.NimStoreException;
import com.jalnetec.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Downloads POI images and keeps them in a thumbnail cache and a large image cache.
 */
public class PoiImageManager extends POIImageManager implements GlobalLifeCycleListener, DownloadItemListener {
    private final static String LOG_PREFIX = "[PIM] ";

    private final static String THUMBNAIL_STORE_NAME = "poi_thumbnail_images";
    private final static String LARGE_STORE_NAME = "poi_large_images";

    private final static int DEFAULT_PRIORITY = 0;
    private final static int LOW_PRIORITY = 1;
    private final static int HIGH_PRIORITY = 2;

    /**
     * current config
     */
    private POIImageManagerConfig config;

    /**
     * current listener
     */
    private POIImageListener imageListener;

    /**
     * downloader
     */
    private DownloadManager2 downloader;

    /**
     * cache for thumbnails
     */
    private final PoiImageCache thumbnailCache;

    /**
     * cache for large photos
     */
    private final PoiImageCache largeCache;

    /**
     * Constructor
     * @param imageConfig is a POIImageManagerConfig object
     */
    public PoiImageManager(POIImageManagerConfig imageConfig) {
        // Registering lets onLifeCycleEvent clear or release this manager; destroy undoes the
        // registration.
        NBInternal.getInstance().addLifeCycleListener(this);

        // The labels matter: onResult in PoiImageCache logs image type 1 only for the label
        // "large" and 0 for any other.
        this.thumbnailCache = new PoiImageCache("thumbnail");
        this.largeCache = new PoiImageCache("large");

        // Both caches must exist before applyConfig runs, since it clears, releases and reopens
        // them.
        applyConfig(imageConfig);
    }

    /**
     * Turns the downloader's processed status into the QA log status byte: 2 gives 2, 1 gives 3,
     * and any other value, including 0, gives 1.
     */
    private byte toDownloadPriority(int priority) {
        switch (priority) {
            case HIGH_PRIORITY:
                return 2;
            case LOW_PRIORITY:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Yields 0 for true and 1 for false, matching the type bytes used when logging the thumbnail
     * (0) and large (1) stores.
     */
    private byte toFlagByte(boolean image) {
        return image ? (byte)0 : (byte)1;
    }

    private String getPoiName(POI poi) {
        Place place = poi.getPlace();
        return place != null ? place.getName() : null;
    }

    /**
     * Any previous downloader is paused, emptied and destroyed first, so only one exists at a
     * time; this manager receives its callbacks.
     */
    private void initDownloader() {
        stopDownloader();

        downloader = new DownloadManager2(config.getConnectionHandler(), this,
                config.getDownloadThreadCount(), 2);
    }

    private void applyConfig(POIImageManagerConfig imageConfig) {
        // The config is stored first because initDownloader and both configure methods read it.
        this.config = imageConfig;

        initDownloader();

        // closeCaches clears and releases the caches built for the previous config, so open below
        // starts from the empty state instead of being ignored as already initialized.
        closeCaches();
        configureThumbnailCache();
        configureLargeCache();
    }

    private void logCachedRecords(NimStoreManager store, byte type) {
        // Walks every record; empty or undeserializable records are skipped, and each remaining
        // entry is logged with status 4, its key and the byte length of its value, which must be a
        // byte array.
        NimRecordEnumerator records = store.enumerateRecords((IStoreComparator) null);
        if (records == null) {
            return;
        }
        while (records.hasNextElement()) {
            int recordId = records.nextRecordId();
            byte[] data = store.getRecord(recordId);
            if (data != null && data.length > 0) {
                CacheEntry entry = CacheEntrySerializer.deserialize(data);
                if (entry != null) {
                    logImageStatus((byte) 4,
                            entry.getKey(), "", type, ((byte[])entry.getValue()).length, "");
                }
            }
        }
    }

    /**
     * The caller must ensure the POI has the data matching the thumbnail flag, since it is read
     * without a check; nothing is queued and false is returned when StringUtil reports the URL
     * empty. Thumbnails get item priority 0 and large images 1, apart from the queue priority
     * passed in.
     */
    private boolean queueImageDownload(int priority, POI poi, boolean thumbnail) {
        String itemUrl = null;
        String id = null;

        if (thumbnail) {
            EnhancedPOIData data = poi.getEnhancedData();
            itemUrl = data.getDataValue("thumbnail-photo-url");
            id = data.getID();
        } else {
            POIDetailsData data = poi.getDetails();
            itemUrl = data.getContentByKey("photo-url");
            id = data.getID();
        }

        boolean result = !StringUtil.stringEmpty(itemUrl);

        if (result) {
            // The item's isLarge field receives the thumbnail flag, so it is true for thumbnails;
            // putImage and toFlagByte read it with that meaning.
            PoiDownloadItem downloadItem = new PoiDownloadItem(
                    thumbnail ? 0 : 1, id, itemUrl, thumbnail);
            downloadItem.placeName = getPoiName(poi);

            downloader.addItemWithPriority(priority, downloadItem);
        }

        return result;
    }

    /**
     * Returns whether the chosen cache accepted the entry, which is false when that cache is not
     * ready or has size 0.
     */
    private boolean putImage(String key, byte[] value, boolean thumbnail) {
        CacheEntry imageEntry = new CacheEntry(key, value);

        return thumbnail ? thumbnailCache.put(imageEntry) : largeCache.put(imageEntry);
    }

    /**
     * Reads the whole stream in chunks of at most 1000 bytes, e.g. 2500 bytes can arrive as 1000,
     * 1000 and 500 before read returns -1. Returns null on IOException, which
     * onDownloadItemStreamAvailable treats as a failed download.
     */
    private byte[] readStream(InputStream stream) {
        byte[] result = null;
        byte[] buffer = new byte[1000];
        ByteArrayOutputStream buff = null;

        try {
            buff = new ByteArrayOutputStream();

            while (true) {
                int bytesRead = stream.read(buffer, 0, buffer.length);
                if (bytesRead == -1) {
                    break;
                }
                buff.write(buffer, 0, bytesRead);
            }
            buff.flush();
            result = buff.toByteArray();
        } catch (IOException e) {
            Debug.log(LOG_PREFIX + "Image can't be read", Debug.DEBUG_SOURCE_LOCAL_SEARCH,
                    Debug.DEBUG_LEVEL_ERROR);
            Debug.log(e, Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_ERROR);
        } finally {
            if (buff != null) {
                try {
                    buff.close();
                } catch (IOException e) {
                    // Ignore
                }
            }
        }

        return result;
    }

    /**
     * Yields null both when the key is absent and when the cache is not ready, so callers cannot
     * tell the two apart.
     */
    private byte[] getCachedImage(String key, boolean thumbnail) {
        CacheEntry entry = thumbnail ? thumbnailCache.getEntry(key) : largeCache.getEntry(key);

        return entry == null ? null : (byte[])entry.getValue();
    }

    private void configureThumbnailCache() {
        // Unlike the large cache, the configured thumbnail size is passed straight through as the
        // cache size.
        thumbnailCache.open(THUMBNAIL_STORE_NAME, config.getThumbnailImageCahceSize());
    }

    private static void logImageStatus(byte status, String id, String place, byte type,
                                       int byteSize, String url) {
        if (BuildConfig.QA_LOGGING) {
            NBQALogger.logPOIImageStatus(id, place, type, byteSize, url, status);
        }
    }

    private void configureLargeCache() {
        // the large cache gets one fortieth of the configured size as its entry count
        final int size = config.getLargeImageCahceSize();
        // For example, a configured size of 4000 gives 100 entries; any size under 40 gives 0, so
        // the cache uses NullImageCache and rejects every put.
        final int maxEntriesCount = size / 40;
        largeCache.open(LARGE_STORE_NAME, maxEntriesCount);
    }

    private void closeCaches() {
        Debug.log(LOG_PREFIX + "Closing cache...",  Debug.DEBUG_SOURCE_LOCAL_SEARCH,
                Debug.DEBUG_LEVEL_INFORMATION);

        // clear runs first, so pending downloads are dropped and the stores are recreated empty
        // before release flushes and drops them; afterwards both caches are in the empty state and
        // return nothing.
        this.clear();
        largeCache.release();
        thumbnailCache.release();

        Debug.log(LOG_PREFIX + "... cache closed!",  Debug.DEBUG_SOURCE_LOCAL_SEARCH,
                Debug.DEBUG_LEVEL_INFORMATION);
    }

    private void releaseResources() {
        Debug.log(LOG_PREFIX + "Destroying...",  Debug.DEBUG_SOURCE_LOCAL_SEARCH,
                Debug.DEBUG_LEVEL_INFORMATION);

        // The downloader is stopped and set to null before the caches close, which makes
        // ensureDownloader rebuild everything through applyConfig on the next download call.
        stopDownloader();

        closeCaches();

        Debug.log(LOG_PREFIX + "... destroyed",  Debug.DEBUG_SOURCE_LOCAL_SEARCH,
                Debug.DEBUG_LEVEL_INFORMATION);
    }

    private void ensureDownloader() {
        // The downloader is null only after a release; applyConfig then recreates it and reopens
        // both caches with the stored config.
        if (downloader == null) {
            applyConfig(config);
        }
    }

    private void stopDownloader() {
        if (downloader != null) {
            // Queued items are removed after pausing and before destroy; nulling the field lets
            // ensureDownloader detect the stopped state.
            downloader.pause();
            downloader.removeAllItems();
            downloader.destroy();
            downloader = null;
        }
    }

    private void logCacheClearing() {
        if (BuildConfig.QA_LOGGING) {
            try {
                // Locking the cache object takes the same monitor as its synchronized methods, so
                // the store cannot be swapped while its records are walked. Each cache has its own
                // try, so a failure on one still lets the other be logged.
                synchronized (largeCache) {
                    NimStoreManager store = largeCache.getStore();
                    if (store != null) {
                        logCachedRecords(store, (byte) 1);
                    }
                }
            } catch (Exception e) {
                Debug.log(LOG_PREFIX + "Can't log Large cache clearing",
                        Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_WARNING);
            }
            try {
                synchronized (thumbnailCache) {
                    NimStoreManager store = thumbnailCache.getStore();
                    if (store != null) {
                        logCachedRecords(store, (byte) 0);
                    }
                }
            } catch (Exception e) {
                Debug.log(LOG_PREFIX + "Can't log Thumbnail cache clearing",
                        Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_WARNING);
            }
        }
    }

    @Override
	public void cancelDownloading() {
        // The downloader is kept but left paused; it resumes only when a later download call gets
        // a non-null POI or a non-empty set.
        if (downloader != null) {
            downloader.pause();
            downloader.removeAllItems();
        }
	}

    @Override
	public void clear() {
        Debug.log(LOG_PREFIX + "Clearing cache...", Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_INFORMATION);

        cancelDownloading();

        // Marking the caches stale makes getEntry return null and put refuse while the records are
        // still in the store for logging; reset then rebuilds each store empty, e.g. READY goes to
        // RELEASED, then to EMPTY in release, then back to READY.
        largeCache.markStale();
        thumbnailCache.markStale();

        if (BuildConfig.QA_LOGGING) {
            logCacheClearing();
        }

        largeCache.reset();
        thumbnailCache.reset();

        Debug.log(LOG_PREFIX + "... cache cleared!", Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_INFORMATION);

    }

    @Override
	public void destroy() {
        // Releases the downloader and caches before unregistering from life-cycle events.
        releaseResources();

        //remove listener
        NBInternal.getInstance().removeLifeCycleListener(this);
    }

    @Override
	public int downloadImagesForPOI(POI poi) {
        int result = 0;

        // Rebuilds the downloader and caches if a release left them gone.
        ensureDownloader();

        //remove previous orders
        downloader.pause();
        // Only the queued items selected by removeAll(1) are dropped here, unlike
        // downloadThumbnailImagesForSet, which removes all items.
        downloader.removeAll(1);

        // Returns how many images were queued, 0 to 2: a POI whose thumbnail is cached and whose
        // details carry a photo URL for an uncached image gives 1. A null POI leaves the
        // downloader paused.
        if (poi != null) {
            if (poi.getEnhancedData() != null && getCachedImage(poi.getEnhancedData().getID(), true) == null) {
                if (queueImageDownload(0, poi, true)) {
                    result++;
                }
            }

            if (poi.getDetails() != null && getCachedImage(poi.getDetails().getID(), false) == null) {
                if (queueImageDownload(0, poi, false)) {
                    result++;
                }
            }

            downloader.resume();
        }

        return result;
    }

    @Override
	public int downloadThumbnailImagesForSet(Vector pois) {
        int result = 0;

        ensureDownloader();

        downloader.pause();
        downloader.removeAllItems();

        // Each element must be a POI. Only thumbnails are queued, at queue priority 1, and only
        // for POIs with enhanced data, a non-empty ID and nothing cached; three POIs where one
        // lacks enhanced data and one is cached give at most 1. A null or empty set leaves the
        // downloader paused with nothing queued.
        if (pois != null && pois.size() != 0) {
            int size = pois.size();

            for (int i = 0; i < size; i++) {
                POI nextPOI = (POI) pois.elementAt(i);

                if (nextPOI.getEnhancedData() != null) {
                    String id = nextPOI.getEnhancedData().getID();

                    if (!StringUtil.stringEmpty(id) && getCachedImage(id, true) == null) {
                        if (queueImageDownload(1, nextPOI, true)) {
                            result++;
                        }
                    }
                }
            }

            downloader.resume();
        } else {
            downloader.removeAllItems();
        }
        return result;
    }

    @Override
	public byte[] getLargeImageForPOI(POI poi) {
        // Reads only the cache and never downloads; null when the POI or its details are missing
        // or nothing is cached for the details ID.
        return poi == null || poi.getDetails() == null ? null :
                getCachedImage(poi.getDetails().getID(), false);
    }


    @Override
	public byte[] getThumbnailImageForPOI(POI poi) {
        // Same as the large lookup, but keyed by the enhanced data ID in the thumbnail cache.
        return poi == null || poi.getEnhancedData() == null ? null :
                getCachedImage(poi.getEnhancedData().getID(), true);
    }

    @Override
    public String onBuildDownloadItemUrl(ServiceRequest item) {
        String result = null;

        if (BuildConfig.QA_LOGGING) {
            // With QA logging, each URL request is logged as status 0; the item must be a
            // PoiDownloadItem.
            PoiDownloadItem downloadItem = (PoiDownloadItem) item;
            logImageStatus((byte) 0, downloadItem.id, downloadItem.placeName,
                    toFlagByte(downloadItem.isLarge), downloadItem.byteSize, downloadItem.url);
        }
        result = ((PoiDownloadItem) item).url;

        return result;
    }

    @Override
    public void onDownloadItemError(int code, ServiceRequest item, NBException e) {
        // Errors are only logged; the image listener is not told, and the item is not requeued
        // here.
        Debug.log(LOG_PREFIX + "Image - " + item + " error",
                Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_ERROR);
        Debug.log(e, Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_ERROR);
    }

    @Override
    public void onDownloadItemProcessed(int code, ServiceRequest item, int status) {
        Debug.log(LOG_PREFIX + "Image - " + item + " processed: " + status,
                Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_INFORMATION);

        if (BuildConfig.QA_LOGGING) {
            PoiDownloadItem downloadItem = (PoiDownloadItem) item;
            logImageStatus(toDownloadPriority(status), downloadItem.id, downloadItem.placeName,
                    toFlagByte(downloadItem.isLarge), downloadItem.byteSize, downloadItem.url);
        }

    }

    @Override
	public boolean onDownloadItemStreamAvailable(int code, ServiceRequest item,
            InputStream stream) {
        boolean result = false;

        byte[] data = readStream(stream);

        // A null read counts as failure and returns false; otherwise true is returned even if the
        // cache refuses the bytes.
        if (data != null) {
            result = true;
            PoiDownloadItem downloadItem = (PoiDownloadItem)item;

            // byteSize is set before putImage, so the status 5 log for a refused put carries the
            // real size.
            downloadItem.byteSize = data.length;
            if (!putImage(downloadItem.id, data, downloadItem.isLarge)) {
                logImageStatus((byte) 5,
                        downloadItem.id, downloadItem.placeName,
                        toFlagByte(downloadItem.isLarge), downloadItem.byteSize, downloadItem.url);
            }
            // The listener gets the downloaded bytes whether or not the cache kept them.
            if (imageListener != null) {
                POIImageList images = new POIImageList();
                images.addImage(new POIImageInformation.POIImageData(
                        downloadItem.id, data, downloadItem.isLarge));
                imageListener.onImageDownloaded(images);
            }
        }

        return result;
    }

    @Override
	public void onLifeCycleEvent(short lifeCycle) {
        Debug.log(LOG_PREFIX + "onLifeCycleEvent(" + lifeCycle + ")",
                Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_INFORMATION);

        // Only 2 and 1 are acted on: 2 empties the caches but keeps them open, 1 stops the
        // downloader and closes them; other values are ignored.
        switch (lifeCycle) {
            case 2:
                clear();
                break;
            case 1:
                releaseResources();
                break;
        }
    }

    @Override
	public void setImageDownloadListener(POIImageListener listener) {
        imageListener = listener;
    }

    @Override
	public void updateConfig(POIImageManagerConfig newConfig) {
        // Null or invalid configs are rejected before anything changes; an equal config keeps the
        // current downloader and cached images.
        if (newConfig == null || !newConfig.valid()) {
            throw new IllegalArgumentException("Config is null or invalid");
        }

        if (!newConfig.equals(config)) {
            applyConfig(newConfig);
        }

    }

    /**
     * Wraps one store and its EntryStore behind a small state machine: open moves EMPTY to READY,
     * markStale moves READY to RELEASED, reset rebuilds a RELEASED or READY cache into READY, and
     * release returns it to EMPTY. Only a READY cache answers getEntry and accepts put. All
     * methods but onResult are synchronized on the instance, the same monitor logCacheClearing
     * locks.
     */
    private static class PoiImageCache implements ResultListener3 {
        private final static String CACHE_LOG_PREFIX = LOG_PREFIX + "[CACHE] ";

        private static final byte STATE_EMPTY = 0;
        private static final byte STATE_RELEASED = 1;
        private static final byte STATE_READY = 2;

        private NimStoreManager store = null;

        /**
         * Either a DbCache over store, or a NullImageCache when the size is 0 or less; null while
         * empty or after a failed create.
         */
        private EntryStore cache = null;

        private byte state = STATE_EMPTY;

        private String label;
        private String cacheName;
        private int maxSize;

        public PoiImageCache(String cacheLabel) {
            label = cacheLabel;
        }

        /**
         * Deletes any store with this name first, ignoring failure, so each create starts with no
         * images. On NimStoreException both references are set to null and false is returned,
         * leaving the caller's state unchanged.
         */
        private boolean createStore(String storeName, int size) {
            boolean result = true;

            Debug.log(CACHE_LOG_PREFIX + "Creating empty cache for (" + label + ")...",
                        Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_INFORMATION);

            try {
                NimStoreManager.deleteStore(storeName);
            } catch (NimStoreException e) {
                //ignore
            }

            try {
                if (size > 0) {
                    store = NimStoreManager.openStore(storeName, true);
                    // This cache is passed as the DbCache's result listener, so onResult below
                    // receives its outcomes.
                    cache = new DbCache(size, store, this);
                } else {
                    cache = new NullImageCache();
                }
            } catch (NimStoreException e) {
                result = false;

                Debug.log(CACHE_LOG_PREFIX + "cache (" + label + ") creating failed",
                        Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_ERROR);
                Debug.log(e, Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_ERROR);

                store = null;
                cache = null;
            }

            if (result) {
                Debug.log(CACHE_LOG_PREFIX + "... cache (" + label + ") created",
                        Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_INFORMATION);
            }

            return result;
        }

        public synchronized CacheEntry getEntry(String key) {
            return state == STATE_READY? cache.findEntry(key) : null;
        }

        public synchronized void release() {
            Debug.log(CACHE_LOG_PREFIX + "releasing (" + label + ")...",
                        Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_INFORMATION);

            if (state == STATE_EMPTY) {
                Debug.log(CACHE_LOG_PREFIX + "cache (" + label + ") was not initialized",
                        Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
            } else {
                try {
                    // If flushing throws, the references are kept, but the state still drops to
                    // EMPTY below, so the cache is unusable until reopened.
                    cache.flushEntries();

                    cache = null;
                    store = null;
                } catch (NimStoreException e) {
                    Debug.log(CACHE_LOG_PREFIX + "cache (" + label + ") release failed",
                            Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_ERROR);
                    Debug.log(e, Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_ERROR);
                }
                state = STATE_EMPTY;

                Debug.log(CACHE_LOG_PREFIX + "... (" + label + ") released",
                        Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_INFORMATION);
            }
        }

        public synchronized void open(String storeName, int size) {
            Debug.log(CACHE_LOG_PREFIX + "initializing (" + label + ")...",
                        Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_INFORMATION);

            // A READY cache is left as is; a RELEASED or EMPTY one records the name and size,
            // which reset reuses later, and becomes READY only if the store is created.
            if (state == STATE_READY) {
                Debug.log(CACHE_LOG_PREFIX + "cache (" + label + ") already initialized",
                        Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_SEVERE);
            } else {
                cacheName = storeName;
                maxSize = size;
                if (createStore(cacheName, maxSize)) {
                    state = STATE_READY;
                }

                Debug.log(CACHE_LOG_PREFIX + "... (" + label + ") initialize finished: "
                        + (state == STATE_READY),
                            Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_INFORMATION);
            }
        }

        @Override
        public void onResult(EntryStore cache, int responseCode, String key) {
            // Large caches log image type 1 and all others 0; status 4 is logged only for response
            // code 0 and an entry still readable, which requires the READY state.
            final byte POI_IMAGE_TYPE = label.equals("large") ? (byte) 1 : (byte) 0;
            CacheEntry entry = getEntry(key);
            if (entry != null && responseCode == 0) {
                logImageStatus((byte) 4, entry.getKey(), "", POI_IMAGE_TYPE,
                        ((byte[]) entry.getValue()).length, "");
            }

        }

        public synchronized boolean put(CacheEntry entry) {
            boolean result = false;
            // A maxSize of 0 or less means NullImageCache, so put returns false; a ready cache
            // calls closeEntries after every add and reports true.
            if (state == STATE_READY && maxSize > 0) {
                result = true;
                cache.addEntry(entry);
                cache.closeEntries();
            }

            return result;
        }

        public synchronized NimStoreManager getStore() {
            return store;
        }

        public synchronized void markStale() {
            if (state == STATE_READY) {
                state  = STATE_RELEASED;
            }
        }

        public synchronized void reset() {
            // Covers RELEASED (1) and READY (2); an EMPTY cache, never opened or already released,
            // is left untouched.
            if (state >= STATE_RELEASED) {
                release();
                // Recreated with the name and size remembered by open; on failure the cache stays
                // EMPTY.
                if (createStore(cacheName, maxSize)) {
                    state = STATE_READY;
                } else {
                    Debug.log(CACHE_LOG_PREFIX + "cache (" + label + ") clear failed",
                            Debug.DEBUG_SOURCE_LOCAL_SEARCH, Debug.DEBUG_LEVEL_ERROR);
                }
            }
        }
    }

    private static class PoiDownloadItem extends ServiceRequest {
        /**
         * Filled in with the downloaded length in onDownloadItemStreamAvailable; it is 0 until
         * then, so earlier logs report 0.
         */
        public int byteSize;

        public final String id;
        public final String url;
        public final boolean isLarge;

        public String placeName;

        public PoiDownloadItem(int priority, String id, String url, boolean isLarge) {
            super(priority);

            this.id = id;
            this.url = url;
            this.isLarge = isLarge;
        }

        @Override
        public boolean equals(Object obj) {
            // Items match on isLarge, id and url, with null equal only to null; placeName,
            // byteSize and priority are ignored. hashCode uses the same three fields, so equal
            // items hash alike.
            boolean result = this == obj;

            if (!result && obj instanceof PoiDownloadItem) {
                PoiDownloadItem other = (PoiDownloadItem)obj;

                result = isLarge == other.isLarge &&
                        (id == null ? other.id == null : id.equals(other.id)) &&
                        (url == null ? other.url == null : url.equals(other.url));
            }

            return result;
        }

        @Override
        public int hashCode() {
            int result = 17;
            result = 31 * result + (isLarge ? 1 : 0);
            result = 31 * result + (id == null ? 0 : id.hashCode());
            result = 31 * result + (url == null ? 0 : url.hashCode());
            return result;
        }

        @Override
        public String toString() {
            // Gives e.g. POIDownloadItem(abc; true) for id abc and isLarge true.
            return new StringBuffer()
                    .append("POIDownloadItem")
                    .append("(" + id)
                    .append("; " + isLarge + ")")
                    .toString();
        }


    }
}
