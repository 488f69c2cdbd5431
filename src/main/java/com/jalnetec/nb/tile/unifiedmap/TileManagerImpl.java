/*
 * Serves map tiles for one layer from a local record store and downloads missing or outdated ones.
 * A stored tile counts as current only when its trimmed charset equals dsGenId; current tiles go
 * back to the listener through the dispatcher, others are queued with the download manager at
 * downloadLevel, carrying any older copy's file name as an if-none-match header. The download
 * manager then calls back to get the URL, to hand over a body to store, or to report an error,
 * where a not-modified answer is handled apart. Content ids and URLs come from the tile type's
 * templates filled with the tile's tx and ty.
 */
package com.jalnetec.nb.tile.unifiedmap;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.debug.NBQALogger;

import java.io.InputStream;
import java.util.Hashtable;

import sdk.ContentSource;
import sdk.ContentTemplates;
import sdk.DebugLog;
import sdk.DownloadItemListener;
import sdk.DownloadManager2;
import sdk.LocalTileInput;
import sdk.NBInternal;
import sdk.RecordStore;
import sdk.ServiceRequest;
import sdk.TableProvider;
import sdk.TileCache;
import sdk.TileContent;

public class TileManagerImpl
        implements TileCache,
        DownloadItemListener {
    /**
     * Only the $x and $y placeholders are filled; any other text in a template stays as written.
     */
    private static final String LOG_PREFIX = "[UMTM] ";
    private static final String TX_PLACEHOLDER = "$x";
    private static final String TY_PLACEHOLDER = "$y";
    private final ContentTemplates tileType;
    private final DownloadManager2 downloadManager;
    private final RecordStore tileStore;
    /**
     * Priority level used both to queue downloads and to cancel them all in clearAllTiles.
     */
    private final int downloadLevel;
    private final String layerId;
    /**
     * Generation value stored with each tile; getTile treats a stored tile whose trimmed charset
     * differs from it as outdated.
     */
    private final String dsGenId;

    /**
     * PARA_KEY_DOWNLOAD_LEVEL must be a numeric string: a missing or non-numeric entry makes
     * parseInt throw NumberFormatException.
     */
    public TileManagerImpl(ContentTemplates tileType, Hashtable initParameters, RecordStore tileStore) {
        this.tileType = tileType;
        this.downloadManager = (DownloadManager2) initParameters.get("PARA_KEY_DOWNLOAD_MANAGER");
        this.downloadLevel = Integer.parseInt((String) initParameters.get("PARA_KEY_DOWNLOAD_LEVEL"));
        this.layerId = (String) initParameters.get("PARA_KEY_LAYERID");
        this.dsGenId = (String) initParameters.get("PARA_KEY_DS_GEN_ID");
        this.tileStore = tileStore;
    }

    // Replaces only the first occurrence of the placeholder.
    private static String replacePlaceholder(String toReplace, String placeholder, String replacement) {
        StringBuffer sb = new StringBuffer();
        // Example: "t/$x/$x" with "7" gives "t/7/$x"; a string without the placeholder comes back
        // unchanged.
        int index = toReplace.indexOf(placeholder);
        if (index != -1) {
            sb.append(toReplace.substring(0, index) + replacement);
            toReplace = toReplace.substring(index + placeholder.length());
        }
        sb.append(toReplace);
        return sb.toString();
    }

    /**
     * Fills $x then $y from the tile's tx and ty entries; a missing entry is concatenated as the
     * text "null".
     */
    private String fillUrlTemplate(Hashtable query, String template) {
        template = TileManagerImpl.replacePlaceholder(template, TX_PLACEHOLDER, (String) query.get("tx"));
        template = TileManagerImpl.replacePlaceholder(template, TY_PLACEHOLDER, (String) query.get("ty"));
        return template;
    }

    /**
     * Each helper is named after the Debug level it logs at (IDebugLevel); the DebugLog tile method
     * names do not match those levels.
     */
    private void logError(Exception e) {
        DebugLog.logUnifiedMapErrorTrace(e);
    }

    private void logInfo(Object info) {
        DebugLog.logUnifiedMapInfo(LOG_PREFIX + info);
    }

    private void logErrorMessage(Object info) {
        DebugLog.logUnifiedMapError(LOG_PREFIX + info);
    }

    private void logWarning(Object info) {
        DebugLog.logUnifiedMapWarning(LOG_PREFIX + info);
    }

    public void clearAllTiles() {
        this.logInfo("Cancel all pending tiles for layer:" + this.layerId);
        this.downloadManager.removeAll(this.downloadLevel);
    }

    /**
     * The item is built only to match the queued one: TileDownloadItem equality compares contentId
     * alone, so its URL, listener and etag need not agree.
     */
    public void clearTile(TableProvider tileId) {
        this.logInfo("Cancel a pending tile:" + tileId);
        String contentId = this.fillUrlTemplate(tileId.getTable(), this.tileType.getContentIdTemplate());
        TileDownloadItem item = new TileDownloadItem(tileId, this.fillUrlTemplate(tileId.getTable(), this.tileType.getUrlTemplate()), contentId, null, this, null);
        this.downloadManager.removeItem(item);
    }

    public void destroy() {
        this.clearAllTiles();
        this.logInfo(TileManagerImpl.class.getName() + " destroyed.");
    }

    /**
     * Returns a stored tile only when current; a tile whose trimmed charset differs from dsGenId
     * gives null as if absent, and a store error also gives null through getTile0.
     */
    public ContentSource getTile(TableProvider tileId) {
        ContentSource tileContent = this.getTile0(tileId);
        if (tileContent != null && !tileContent.getCharset().trim().equals(this.dsGenId)) {
            tileContent = null;
        }
        return tileContent;
    }

    /**
     * Either hands a current tile to the dispatcher instead of calling the listener directly, or
     * queues a download; in that case the store is read again so an outdated copy's file name can
     * go out as the etag of a conditional request.
     */
    public void getTile(TableProvider tileId, TileCache.TileCacheListener tileListener) {
        ContentSource content = this.getTile(tileId);
        if (content != null) {
            this.logWarning("Trying to download an existing latest tile! -->" + tileId);
            NBInternal.getInstance().getDispatcher().onItemReady(new ExistingTileNotifier(this, tileListener, tileId, content));
        } else {
            ContentSource tileContent = this.getTile0(tileId);
            String contentId = this.fillUrlTemplate(tileId.getTable(), this.tileType.getContentIdTemplate());
            TileDownloadItem item = new TileDownloadItem(tileId, this.fillUrlTemplate(tileId.getTable(), this.tileType.getUrlTemplate()), contentId, tileListener, this, tileContent == null ? null : tileContent.getFileName());
            this.downloadManager.addItemWithPriority(this.downloadLevel, item);
        }
    }

    /**
     * Looks up the tile by its filled content id with no generation check; an NBException from the
     * store is logged and turned into null.
     */
    protected ContentSource getTile0(TableProvider tileId) {
        String contentId = this.fillUrlTemplate(tileId.getTable(), this.tileType.getContentIdTemplate());
        try {
            return this.tileStore.fetch(contentId);
        } catch (NBException e) {
            this.logErrorMessage("Error when get tile:" + tileId);
            this.logError(e);
            return null;
        }
    }

    public ContentTemplates getTileType() {
        return this.tileType;
    }

    /**
     * Stamps requestTime when the URL is requested, so the success path can log how long the
     * download took.
     */
    public String onBuildDownloadItemUrl(ServiceRequest request) {
        ((TileDownloadItem) request).requestTime = System.currentTimeMillis();
        return ((TileDownloadItem) request).url;
    }

    public void onDownloadItemError(int status, ServiceRequest request, NBException exception) {
        TileDownloadItem item = (TileDownloadItem) request;
        // 5304: the server answered 304 Not Modified for the cached tile
        if (exception.getErrorCode() == NBException.NE_HTTP_NOT_MODIFIED) {
            TileContent content;
            this.logInfo("304 found when downloading tile:" + item);
            // Rebuilds the content from the item's id, the current dsGenId and the if-none-match
            // value sent with the request, and passes it to tileStore.remove before reporting it
            // loaded.
            content = new TileContent(item.contentId, this.dsGenId, item.getIfNoneMatch());
            try {
                this.tileStore.remove(content);
                this.logInfo("tile: " + item + " was successfully updated ");
                item.tileListener.onTileLoaded(item.tileId, content);
            } catch (NBException e) {
                this.logErrorMessage("Error when updating tile version: " + item);
                this.logError(e);
                item.tileListener.onTileError(item.tileId, exception);
            } catch (Exception e) {
                this.logErrorMessage("Error when updating tile version: " + item);
                this.logError(e);
                item.tileListener.onTileError(item.tileId, new NBException(NBException.NE_DS_STORE_ERROR));
            }
        } else {
            // Any other download error is logged and passed to the listener unchanged.
            this.logErrorMessage("Error when download tile:" + item);
            this.logError(exception);
            item.tileListener.onTileError(item.tileId, exception);
        }
    }

    public void onDownloadItemProcessed(int status, ServiceRequest request, int totalBytes) {
        this.logInfo("TileURL: " + ((TileDownloadItem) request).url);
        this.logInfo("Tile - " + request + " processed: " + totalBytes);
    }

    /**
     * Stores the body under the item's content id tagged with dsGenId and the response ETag, so
     * later getTile calls see it as current, then reports it loaded; returns false and reports an
     * error when storing or reporting throws.
     */
    public boolean onDownloadItemStreamAvailable(int priority, ServiceRequest request, InputStream inputStream) {
        boolean result = true;
        TileDownloadItem item = (TileDownloadItem) request;
        try {
            LocalTileInput content;
            // A missing or empty ETag is only logged; the tile is still stored with it.
            if (item.getETag() == null || "".equals(item.getETag())) {
                this.logErrorMessage("!!!!!!!!! Returned ETAG is null");
            }
            content = new LocalTileInput(item.contentId, this.dsGenId, item.getETag(), inputStream);
            this.tileStore.store(content);
            // Milliseconds since onBuildDownloadItemUrl set requestTime.
            long use = System.currentTimeMillis() - item.requestTime;
            this.logInfo("Success store tile:" + item + " useTime:" + use + " etag:" + item.getETag());
            if (BuildConfig.QA_LOGGING) {
                // Parses tx, ty and tz as ints; a missing or non-numeric value throws here and the
                // error path reports it as NE_DS_STORE_ERROR.
                NBQALogger.logTileDownloadSuccess(Integer.parseInt((String) item.tileId.getTable().get("tx")), Integer.parseInt((String) item.tileId.getTable().get("ty")), Integer.parseInt((String) item.tileId.getTable().get("tz")), this.layerId, item.getPriority(), use);
            }
            item.tileListener.onTileLoaded(item.tileId, content);
            return result;
        } catch (NBException e) {
            this.logErrorMessage("Error when store tile:" + item);
            this.logError(e);
            item.tileListener.onTileError(item.tileId, e);
            result = false;
        } catch (Exception e) {
            this.logErrorMessage("Error when store tile:" + item);
            this.logError(e);
            item.tileListener.onTileError(item.tileId, new NBException(NBException.NE_DS_STORE_ERROR));
            result = false;
        }
        return result;
    }

    /**
     * Download request for one tile, carrying the listener to notify; equality and hash use
     * contentId alone, so two requests for the same content id match whatever their URL or
     * listener.
     */
    private static class TileDownloadItem
            extends ServiceRequest {
        public final TableProvider tileId;
        public final TileCache.TileCacheListener tileListener;
        public final String url;
        public final String contentId;
        public long requestTime;

        public TileDownloadItem(TableProvider tileId, String url, String contentId, TileCache.TileCacheListener tileListener, DownloadItemListener callback, String etag) {
            super(0);
            this.tileId = tileId;
            this.url = url;
            this.contentId = contentId;
            this.callback = callback;
            this.tileListener = tileListener;
            // A null etag leaves out the header, so the request is unconditional.
            if (etag != null) {
                this.putHeader("if-none-match", etag);
            }
        }

        public String getIfNoneMatch() {
            return (String) this.headers.get("if-none-match");
        }

        /**
         * Reads the response ETag through ServiceRequest.getValue; onDownloadItemStreamAvailable
         * stores this value with the tile.
         */
        public String getETag() {
            return this.getValue("ETag");
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof TileDownloadItem)) {
                return false;
            }
            TileDownloadItem anotherItem = (TileDownloadItem) obj;
            return this.contentId.equals(anotherItem.contentId);
        }

        public int hashCode() {
            return this.contentId.hashCode();
        }

        public String toString() {
            return this.tileId.toString();
        }
    }

}
