/*
 * Runs two kinds of server synchronisation driven by a MetadataConfig: a single metadata query,
 * and a chain of manifest queries handled one city at a time. A non-null metadataQuery or
 * manifestQuery means that query is in flight. The inner listeners clear the field on cancel,
 * error or timeout and forward each event to the optional listener taken from the config. Each
 * manifest reply is applied, then syncManifests picks the next city still updating, so the chain
 * continues until none is left. stop and cancelSync cancel both queries and set them to null;
 * replies arriving afterwards find the null field and are ignored.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.NBHandlerListener;

public class MetadataSyncController extends SyncManager {

    private final static String LOG_TAG = "[MMSM] ";
    private MetadataRequestHandler metadataQuery;
    private ManifestHandler manifestQuery;

    /**
     * Dataset id of the city whose manifest query is in flight. syncManifests sets it, the reply
     * handler passes it along with the manifest, and then it is cleared.
     */
    private String pendingCity = null;
    private MetadataConfig mapConfig;
    /**
     * Both outside listeners come from the config and may be null, so every forward checks them
     * first.
     */
    private NBHandlerListener metadataListener;
    private NBHandlerListener manifestListener;

    private class MetadataListener implements ResponseListener {

        @Override
        public void onResult(MetadataStore newData, MetadataRequestHandler source) {

            DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "onMetadataSource start." + " New Metadata:\r"
                + newData);
            if (metadataQuery != null) {
                mapConfig.getManifestSync().onSearchResult(newData);
                mapConfig.getManifestSyncListener().onMetadataReply(newData.getUpdatesNeeded());
                DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "onMetadataSource complete");
            }
            else {
                DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "Metadata reply received after canceling it");
            }

        }

        @Override
        public void onRequestCancelled(NBHandler handler) {
            metadataQuery = null;
            if (metadataListener != null) {
                metadataListener.onRequestCancelled(handler);
            }
        }

        @Override
        public void onRequestComplete(NBHandler handler) {
            // Clearing the field here makes isMetadataSyncing return false and lets a new
            // startMetadataSync proceed without throwing.
            metadataQuery = null;
            if (metadataListener != null) {
                metadataListener.onRequestComplete(handler);
            }

        }

        @Override
        public void onRequestError(NBException error, NBHandler handler) {
            metadataQuery = null;
            if (metadataListener != null) {
                metadataListener.onRequestError(error, handler);
            }
        }

        @Override
        public void onRequestProgress(int progressPercentage, NBHandler handler) {
            if (metadataListener != null) {
                metadataListener.onRequestProgress(progressPercentage, handler);
            }
        }

        @Override
        public void onRequestStart(NBHandler handler) {
            if (metadataListener != null) {
                metadataListener.onRequestStart(handler);
            }
        }

        @Override
        public void onRequestTimedOut(NBHandler handler) {
            metadataQuery = null;
            if (metadataListener != null) {
                metadataListener.onRequestTimedOut(handler);
            }

        }

    }

    private class ManifestListener implements ResponseHandlerListener {
        @Override
        public void handleResponse(DatasetManifest manifest, ManifestHandler source) {
            DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "onManifest");
            if (manifestQuery == null) {
                DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "Manifest reply received after canceling it");
                return;
            }
            mapConfig.getManifestSync().onMessage(manifest, pendingCity);
            mapConfig.getManifestSyncListener().onManifestReply(false, pendingCity);
            pendingCity = null;
            if (syncManifests()) {
                DebugLog.logEnhancedDataManagerInfo(LOG_TAG
                    + "all Manifests are current, no more manifest query needed");
                mapConfig.getManifestSyncListener().onManifestReply(true, null);
            }
        }

        @Override
        public void onRequestCancelled(NBHandler handler) {
            manifestQuery = null;
            if (manifestListener != null) {
                manifestListener.onRequestCancelled(handler);
            }
        }

        /**
         * Unlike the cancel, error and timeout callbacks, this one does not clear manifestQuery.
         * The field therefore keeps whatever syncManifests set while handling the reply.
         */
        @Override
        public void onRequestComplete(NBHandler handler) {
            if (manifestListener != null) {
                manifestListener.onRequestComplete(handler);
            }

        }

        @Override
        public void onRequestError(NBException error, NBHandler handler) {
            manifestQuery = null;
            if (manifestListener != null) {
                manifestListener.onRequestError(error, handler);
            }
        }

        @Override
        public void onRequestProgress(int progressPercentage, NBHandler handler) {
            if (manifestListener != null) {
                manifestListener.onRequestProgress(progressPercentage, handler);
            }
        }

        @Override
        public void onRequestStart(NBHandler handler) {
            if (manifestListener != null) {
                manifestListener.onRequestStart(handler);
            }
        }

        @Override
        public void onRequestTimedOut(NBHandler handler) {
            manifestQuery = null;
            if (manifestListener != null) {
                manifestListener.onRequestTimedOut(handler);
            }

        }

    }

    /**
     * Validates the config before keeping any of its values.
     */
    public MetadataSyncController(MetadataConfig config) {
        config.validate();
        mapConfig = config;
        metadataListener = config.getListener();
        manifestListener = config.getCompletionListener();
    }

    @Override
    public void release() {
    }

    @Override
    public void stop() {
        if (metadataQuery != null) {
            metadataQuery.cancelRequest();
            metadataQuery = null;
        }
        if (manifestQuery != null) {
            manifestQuery.cancelRequest();
            manifestQuery = null;
        }
    }

    /**
     * Sends a manifest query for the first city whose manifest needs updating.
     *
     * @return true if all manifests are current and no query was sent
     */
    private synchronized boolean syncManifests() {
        ItemList list = null;
        String country = mapConfig.getCountry();
        MapDataManager manager = mapConfig.getManifest();
        DataItemIdentifier[] cities = manager.getAllContents();
        if (cities != null) {

            // Scans the cities in order and stops at the first one the manager reports as
            // updating. For example, with A current and B and C updating, only B is queried and
            // becomes pendingCity; C waits for a later call.
            for (int i = 0, n = cities.length; i < n; i++) {
                if (manager.isUpdating(cities[i])) {
                    DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "Need to update manifist for city "
                        + cities[i].getDatasetId());
                    list = new ItemList();
                    // The request list holds exactly one item, naming that city and the configured
                    // country.
                    list.addItem(new WantedContent((byte) 0, cities[i].getDatasetId(),
                        country));
                    pendingCity = cities[i].getDatasetId();
                    break;
                }
                DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "manifist is current for city "
                    + cities[i].getDatasetId());
            }
        }
        else {
            DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "No cities selected");

        }
        // True when cities is null or no city is updating. In that case manifestQuery is reset to
        // null, so the controller reports no manifest sync.
        boolean ret = list == null;
        if (list != null) {
            manifestQuery = ManifestHandler.create(new ManifestListener(), mapConfig.getContext());
            manifestQuery.start(list);
            DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "Manifest query sent");
        }
        else {
            DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "All manifests are current");
            manifestQuery = null;
        }
        return ret;

    }

    @Override
    public void startMetadataSync() {
        // Only one metadata query may run at a time; calling again before a cancel, error, timeout
        // or complete callback throws.
        if (metadataQuery != null) {
            throw new IllegalStateException("Metadata sync already in progress");
        }
        DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "startMetadataSync");
        String country = mapConfig.getCountry();
        RouteSegmentList list = new RouteSegmentList();
        list.setId(mapConfig.getLanguage());
        list.setFlagSet(true);

        // Each enabled config option adds its own WantedContent segment, all for the configured
        // country and with an empty name.
        if (mapConfig.isOfflineAllowed()) {
            list.addSegment(new WantedContent((byte) 2, "", country));
            list.addSegment(new WantedContent((byte) 0, "", country));
        }
        if (mapConfig.isForceRefresh()) {
            list.addSegment(new WantedContent((byte) 1, "", country));
        }
        if (mapConfig.isVerbose()) {
            list.addSegment(new WantedContent((byte) 4, "", country));
        }
        if (mapConfig.isDryRun()) {
            list.addSegment(new WantedContent((byte) 5, "", country));
        }
        // The screen height, width and resolution are carried in the list's count, start index and
        // end index fields.
        list.setCount(mapConfig.getScreenHeight());
        list.setStartIndex(mapConfig.getScreenWidth());
        list.setEndIndex(mapConfig.getScreenResolution());
        metadataQuery = MetadataRequestHandler.create(new MetadataListener(), mapConfig
            .getContext());
        metadataQuery.submit(list);
        DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "Metadata source query sent");
    }

    @Override
    public synchronized void startManifestSync() {
        // Does nothing while a manifest query is running, so repeated calls do not start a second
        // chain.
        if (manifestQuery == null) {
            DebugLog.logEnhancedDataManagerInfo(LOG_TAG + "startManifestSync");
            // When nothing needs updating, no query is sent, but the listener still receives
            // onManifestReply(true, null) as a completion signal.
            if (syncManifests()) {
                DebugLog.logEnhancedDataManagerInfo(LOG_TAG
                    + "Manifest upto date, no manifest query triggered");
                mapConfig.getManifestSyncListener().onManifestReply(true, null);
                manifestQuery = null;
            }
        }
    }

    @Override
    public boolean isMetadataSyncing() {
        return metadataQuery != null;
    }

    @Override
    public boolean isManifestSyncing() {
        return manifestQuery != null;
    }

    /**
     * Same effect as stop: both running queries are cancelled and their fields set to null, so a
     * later reply is ignored by the listeners.
     */
    @Override
    public void cancelSync() {
        if (metadataQuery != null) {
            metadataQuery.cancelRequest();
            metadataQuery = null;
        }
        if (manifestQuery != null) {
            manifestQuery.cancelRequest();
            manifestQuery = null;
        }
    }

}
