/*
 * Fetches tile source items through a metadata request and passes them to a RequestCallback,
 * unless the last update is more recent than minIntervalMillis. The inner UpdateTimestampStore
 * keeps the last tile source id and update time as one stored record. It loads that record at
 * construction and rewrites it whenever a response arrives. requestUrlsCached saves the callback
 * in a shared field and starts the request, and the inner TileSourceResponseHandler later reads
 * that field to report success, errors, cancellation or timeout. cancel stops the most recently
 * started request.
 */
package sdk;

import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

public class TileSourceUpdater implements TileRequester {
    private static final String LOG_PREFIX = "[TSM] ";

    NBContext context;
    RequestCallback callback;
    /**
     * Minimum time in milliseconds between two metadata requests, unless the caller asks to ignore
     * the cache.
     */
    private long minIntervalMillis;
    private MetadataSourceRequest2 request;

    private int requestType;
    private int startIndex;
    private int pageCount;
    private int flags;
    private String queryString;
    private UpdateTimestampStore timestampStore;

    public TileSourceUpdater(NBContext context, long minIntervalMillis, int requestType, int startIndex, int pageCount,
            int flags, String queryString) {
        this.minIntervalMillis = minIntervalMillis;
        this.context = context;
        this.requestType = requestType;
        this.startIndex = startIndex;
        this.pageCount = pageCount;
        this.flags = flags;
        this.queryString = queryString;
        timestampStore = new UpdateTimestampStore();
    }

    private void logDebug(Object msg) {
        DebugLog.logUnifiedMapInfo(LOG_PREFIX + msg);
    }

    private void logWarn(Object msg) {
        DebugLog.logUnifiedMapError(LOG_PREFIX + msg);
    }

    private void logError(Object msg) {
        DebugLog.logUnifiedMapWarning(LOG_PREFIX + msg);
    }

    /**
     * Record layout is two longs, tile source id then update time, 16 bytes in all, kept in record
     * 1 of the store.
     */
    private class UpdateTimestampStore {
        private static final String LAST_UPDATE_KEY = "last_update_tile_source";
        private long tileSourceId;
        private long lastUpdateTime;

        public UpdateTimestampStore() {
            NimStoreManager store = null;
            try {
                // Opened with create set to false. If opening or reading fails, the exception is
                // logged and both fields stay 0, so elapsed time is measured from 0 and the next
                // requestUrlsCached sends a request.
                store = NimStoreManager.openStore(LAST_UPDATE_KEY, false);
                byte[] storeBuf = store.getRecord(1);
                if (storeBuf != null) {
                    DataInputStream dis = new DataInputStream(new ByteArrayInputStream(storeBuf));
                    tileSourceId = dis.readLong();
                    lastUpdateTime = dis.readLong();
                }

            } catch (Exception e) {
                logWarn(e);
            } finally {
                if (store != null) {
                    store.closeStore();
                }
            }
        }

        private void saveToStore() {
            NimStoreManager store = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            byte[] datum = null;
            try {
                dos.writeLong(tileSourceId);
                dos.writeLong(lastUpdateTime);
                datum = baos.toByteArray();

                // Opened with create set to true. An empty store gets the record added, and
                // otherwise record 1 is overwritten, so the store keeps a single record.
                store = NimStoreManager.openStore(LAST_UPDATE_KEY, true);
                if (store.getRecordCount() < 1) {
                    store.addRecordWithSync(datum, 0, datum.length, true);
                } else {
                    store.setRecordWithSync(1, datum, 0, datum.length, true);
                }
            } catch (Exception e) {
                logWarn(e);
            } finally {
                if (store != null) {
                    store.closeStore();
                }
            }
        }

        public long getTileSourceId() {
            return tileSourceId;
        }

        /**
         * Setting the id also stamps the current time and persists both values, so each handled
         * response restarts the interval.
         */
        public void setTileSourceId(long tileSourceId) {
            this.tileSourceId = tileSourceId;
            this.lastUpdateTime = System.currentTimeMillis();
            saveToStore();
        }

        public long getLastUpdateTime() {
            return lastUpdateTime;
        }
    }

    private class TileSourceResponseHandler extends AbstractStateHandler {

        @Override
        public void onRequestCancelled(NBHandler src) {
            // A cancellation reaches the callback as an NE_CANCELLED error rather than through a
            // separate path.
            NBException e = new NBException(NBException.NE_CANCELLED);
            if (callback != null) {
                callback.onError(e);
            }
            logDebug(e);
        }

        @Override
        public void onRequestComplete(NBHandler src) {
        }

        @Override
        public void onRequestError(NBException e, NBHandler src) {
            if (callback != null) {
                callback.onError(e);
            }
            logWarn(e);
        }

        @Override
        public void handleState(TimedItemList2 itemList, sdk.MetadataRequestHandler src) {
            // The response timestamp becomes the stored tile source id and restarts the interval,
            // even when the list is disabled.
            timestampStore.setTileSourceId(itemList.getTimestamp());
            if (callback != null) {
                if (itemList.isEnabled()) {
                    callback.onSuccess(itemList.getItems());
                } else {
                    
                    // A disabled list is reported as a success carrying a null Vector, not as an
                    // error.
                    callback.onSuccess((Vector) null);
                }
            }
        }

        @Override
        public void onRequestProgress(int percentage, NBHandler src) {
        }

        @Override
        public void onRequestStart(NBHandler src) {
        }

        @Override
        public void onRequestTimedOut(NBHandler src) {
            if (callback != null) {
                // A timeout reaches the callback as an NE_REQUEST_TIMEDOUT error.
                callback.onError(new NBException(NBException.NE_REQUEST_TIMEDOUT));
            }
            logWarn("Metadata Source Request Timed Out.");
        }

    }

    @Override
    public void cancel() {
        // Only the last started request is kept in a field, so only that request can be cancelled.
        if (request != null) {
            request.cancelRequest();
        }
    }

    @Override
    public void requestUrls(RequestCallback callback) {
        // The cache-respecting form: it sends a request only once minIntervalMillis has passed.
        requestUrlsCached(callback, false);
    }

    @Override
    public void requestUrlsCached(RequestCallback callback, boolean ignoreCache) {
        // The response handler reads this field, so a later call redirects the responses of any
        // request still pending to the new callback.
        this.callback = callback;
        long systemTime = System.currentTimeMillis();
        // Example with minIntervalMillis of 60000 and the last update 45000 ms ago: since 45000 <
        // 60000, no request is sent. At 60000 ms or more, or with ignoreCache set, a new request
        // is created.
        if (ignoreCache || systemTime - timestampStore.getLastUpdateTime() >= minIntervalMillis) {
            request = MetadataSourceRequest2.create(new TileSourceResponseHandler(), context);
            // The sequence carries the last stored tile source id along with the constructor's
            // paging and query values. One WantedContent segment, built from byte -1, null and
            // "USA", is attached.
            TimestampedSequence items = new TimestampedSequence(timestampStore.getTileSourceId(), requestType);
            items.setCount(pageCount);
            items.setStartIndex(startIndex);
            items.setEndIndex(flags);
            items.setId(queryString);
            WantedContent wantedContext = new WantedContent((byte) -1, null, "USA");
            items.addSegment(wantedContext);

            request.startMetadataRequest(items);
        } else {
            logDebug("The last updated data is new enough, don't send TPS");
            if (callback != null) {
                // The cached path answers through the dispatcher with a ClearVectorTask instead of
                // calling the callback directly. Nothing is dispatched when callback is null.
                NBInternal.getInstance().getDispatcher().onItemReady(new ClearVectorTask(this));
            }
        }
    }
}
