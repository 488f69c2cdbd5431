/*
 * Serves map tile requests by first taking tiles from the caches and queuing the rest for download
 * on one of two shared queues. Each downloaded tile is then cached by its type, and progress,
 * per-tile results, errors and completion are reported to one MapTileListener. startRequest stores
 * the active parameters and adds to pendingTiles; onMapTileLoaded and onMapTileFailed decrement
 * it, and the call that reaches zero while a request is running ends the job through onReply. A
 * static in-memory store is shared by all instances alongside the Cache class. Source callbacks
 * compare incoming source info to the stored source and wipe the caches when a known source
 * changes.
 */
package sdk;

import com.jalnetec.cache.Cache;
import com.jalnetec.debug.Debug;
import com.jalnetec.debug.DebugState;
import com.jalnetec.nb.NBContext;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.internal.network.NetListener;
import com.jalnetec.nb.internal.network.TransactionListener;
import com.jalnetec.nb.maptile.MapTile;
import com.jalnetec.nb.maptile.MapTileHandler;
import com.jalnetec.nb.maptile.MapTileInformation;
import com.jalnetec.nb.maptile.MapTileListener;
import com.jalnetec.nb.maptile.MapTileParameters;
import com.jalnetec.nb.maptile.MapTileSourceInformation;
import com.jalnetec.pal.network.IConnectionHandler;

import java.util.Vector;

public class MapTileHandlerImpl extends MapTileHandler implements
		TransactionListener, MapTileSourceListener, MapTileListener2 {

	private MapTileListener listener;
	private IConnectionHandler connectionHandler;
	private MapTileSourceManager urlHandler;
	private MapTileParameters parameters;
	/**
	 * Downloads still outstanding: startRequest raises it with +=, and it drops by one for each
	 * loaded or failed tile.
	 */
	private int pendingTiles;
	/**
	 * Set from enqueueing until completion, cancel or timeout; progress, error and per-tile
	 * callbacks reach the listener only while it is true.
	 */
	private boolean requestInProgress;
	private NBContext context;
	/**
	 * Static, so one memory store serves every instance; only the first constructor creates it,
	 * and clear and resetUrl empty it for all instances.
	 */
	private static EntryStore tileCache;
	private static final int defaultCacheSize = 121;

	private static final long trafficCacheTimeout = 290000;
	private MapTileQueue primaryRequester;
	private MapTileQueue secondaryRequester;

	/**
	 * Rejects a null or invalid context. Cache size comes from integer property 27, where -1
	 * selects the default of 121 and 0 selects NullImageCache instead of a synchronized
	 * MemoryTileCache.
	 */
	public MapTileHandlerImpl(MapTileListener listener,
			IConnectionHandler connectionHandler, NBContext context) {
		if (context == null || !context.isValid()) {
			throw new IllegalArgumentException("Input parameters are invalid");
		}
		this.listener = listener;
		this.connectionHandler = connectionHandler;
		this.context = context;
		// resetUrlHandler calls cancelRequest before the requesters below are assigned, which is
		// why cancelRequest checks them for null.
		resetUrlHandler();

		primaryRequester = MapTileQueue.getInstance();
		secondaryRequester = MapTileQueue.getSecondaryInstance();

		int cacheSize = NBInternal.getInstance().getIntProperty(27);
		if (cacheSize == -1) {
			cacheSize = defaultCacheSize;
		}

		if (tileCache == null) {
			if (cacheSize == 0) {
				setTileCache(new NullImageCache());
			} else {
				setTileCache(new SynchronizedStore(new MemoryTileCache(
						new CacheEntryComparator(), cacheSize)));
			}
		}
	}

	/**
	 * Mutates mapTiles in place, leaving only tiles that still need downloading, and returns the
	 * cache hits as MapTileInformation objects. Going backwards means a removal never shifts an
	 * index not yet visited.
	 */
	private Vector loadCachedTiles(Vector mapTiles, MapTileParameters parameters) {
		int size = mapTiles.size();
		byte[] tile;
		Vector cachedImages = new Vector();

		// iterate backwards so we don't have to worry about deleting items from
		// mapTiles while we're still iterating over it
		for (int i = size - 1; i >= 0; i--) {
			MapTile plainMapTile = (MapTile) mapTiles.elementAt(i);
			plainMapTile.setHandler(this);

			String key = plainMapTile.getMapKey();

			// first check the memory cache
			if (parameters.isFastCacheOnly()) {
				CacheEntry entry = tileCache.findEntry(key);
				if (entry != null) {
					tile = (byte[]) entry.getValue();
				} else { // if it's not in memory, check the fast cache
					tile = (byte[]) Cache.getFastOnly(key);
				}
			} else {
				tile = (byte[]) Cache.get(key);
			}

			// Usable hits are detached from this handler and moved to the result. Tiles flagged
			// from-cache-only are removed either way, so they are never downloaded. For example, 5
			// tiles with 2 hits and 1 cache-only miss leave 2 for download.
			if (tile != null && isUsableTile(plainMapTile, tile)) {
				// if it's cached, pull it from the vector of mapTiles to
				// download or check the cache
				plainMapTile.setHandler(null);
				cachedImages.addElement(new MapTileInformation(plainMapTile,
						tile));
				mapTiles.removeElementAt(i);
			} else if (plainMapTile.isFromCacheOnly()) {
				mapTiles.removeElementAt(i);
			}
		}
		return cachedImages;
	}

	private void checkParameters(MapTileParameters parameter) {
		if (parameter == null) {
			throw new IllegalArgumentException("Invalid input parameter");
		}
	}

	private static void setTileCache(EntryStore newTileCache) {
		tileCache = newTileCache;
	}

	/**
	 * Tile is usable if it the data is non-zero or if it's the type of tile
	 * where 0 length might be possible.
	 */
	private boolean isUsableTile(MapTile plainMapTile, byte[] tileData) {
		// For example, an empty array is rejected for a satellite tile but accepted for a traffic
		// or auto_pin tile.
		return (tileData.length != 0 || !isCacheableType(plainMapTile.getType()));
	}

	/**
	 * The same reference, including both null, counts as equal, and exactly one null does not.
	 * Otherwise type, generation and URL must all match under null-safe equality; a type mismatch
	 * is also logged as a warning.
	 */
	private boolean sameSourceInfo(MapTileSourceInformation newSource,
			MapTileSourceInformation oldSource) {
		if (newSource == oldSource) {
			return true;
		}
		if (newSource != null && oldSource != null) {
			if (!equalStrings(newSource.getType(), oldSource.getType())) {
				Debug.log("Comparing map source info with different types",
						Debug.DEBUG_SOURCE_MAP, Debug.DEBUG_LEVEL_WARNING);
				return false;
			}

			if (!equalStrings(newSource.getGeneration(),
					oldSource.getGeneration())) {
				return false;
			} else {
				if (!equalStrings(newSource.getUrl(), oldSource.getUrl())) {
					return false;
				} else {
					return true;
				}
			}
		} else {
			return false;
		}

	}

	/**
	 * Only these four types count; for them an empty cached array is treated as a miss.
	 */
	private boolean isCacheableType(String type) {
		return (type.equals("base_map")
				|| type.equals("satellite")
				|| type.equals("hybrid") || type
				.equals("custom_base_map"));
	}

	private boolean equalStrings(String s1, String s2) {
		return (s1 == null ? s2 == null : s1.equals(s2));
	}

	/**
	 * Any running request is cancelled first. A new source manager is built when there is none, or
	 * when its base map, route or traffic source is missing.
	 */
	private void resetUrlHandler() {
		cancelRequest();

		if (urlHandler == null || urlHandler.getBaseMap() == null || 
			urlHandler.getRoute() == null || urlHandler.getTraffic() == null) {
			urlHandler = new MapTileSourceManager(this, context);
		}
	}

	public static void setUrlNull() {
		MapTileSourceManager.clearAll();
	}

	IConnectionHandler getConnectionHandler() {
		return connectionHandler;
	}

	// implement the TransactionListener API

	@Override
	public void onSuccess(NetListener netListener) {
		// Clears the in-progress flag and forwards to the listener's onRequestCancelled.
		requestInProgress = false;

		listener.onRequestCancelled(this);
	}

	@Override
	public void onStatus(NetListener netListener, int nbStatusCode) {
		if (requestInProgress) {
			// The request tile vector holds only the tiles left after the cache pass. For example,
			// 8 such tiles with 2 still pending give (6*100)/8 = 75.
			int totalTiles = parameters.getRequestTiles().size();
			int percentage = ((totalTiles - pendingTiles) * 100) / totalTiles;
			listener.onRequestProgress(percentage, this);
		}
	}

	@Override
	public void onFailure(NetListener netListener, NBException exception) {
		if (requestInProgress) {
			listener.onRequestError(exception, this);
		}
	}

	@Override
	public void onReply(NetListener netListener, DataNode reply) {
		// Anything thrown by the listener's completion callback is logged and reported to the same
		// listener as an internal-error NBException.
		try {
			requestInProgress = false;
			listener.onRequestComplete(this);

		} catch (Exception e) {
			Debug.log("Internal Exception on Map Tile Handling",
					Debug.DEBUG_SOURCE_MAP, Debug.DEBUG_LEVEL_SEVERE);
			Debug.log(e, Debug.DEBUG_SOURCE_MAP, Debug.DEBUG_LEVEL_SEVERE);

			listener.onRequestError(new NBException(
					NBException.NE_INTERNAL_ERROR, e), this);
		}
	}

	@Override
	public synchronized void onMapTileFailed(MapTile tile, Exception exception) {
		// Detaching the tile comes first. A failure that is not an NBException is wrapped using
		// the source manager's last error code, or 2001 when there is none, with the tile key and
		// message in the text.
		tile.setHandler(null);
		pendingTiles--;
		NBException nbe;
		if (exception instanceof NBException) {
			nbe = (NBException) exception;
		} else {
			int errorcode = (this.urlHandler.getLastError() == null ? 2001
					: this.urlHandler.getLastError().getErrorCode());
			nbe = new NBException(errorcode, "Failed to retrieve tile, key="
					+ tile.getMapKey() + ", exception="
					+ exception.getMessage(), tile);
		}

		// onFailure reports only while a request is running. A failed last tile still completes
		// the job.
		onFailure(null, nbe);
		if (requestInProgress && pendingTiles == 0) {
			// complete the whole job when no tiles remain outstanding
			onReply(null, null);
		}
		// Failure counter for debug and QA builds only.
		if (BuildConfig.DEBUG || BuildConfig.QA_LOGGING) {
			DebugState.getInstance().TILE_MAP_ERROR_COUNT++;
			if (BuildConfig.DEBUG) {
				Debug.updateDebugState();
			}
		}
	}

	@Override
	public synchronized void onMapTileLoaded(MapTileInformation tileInfo) {
		// Storage depends on type: base_map, satellite and hybrid go to Cache with a false flag,
		// and traffic goes to Cache with trafficCacheTimeout. Route selectors go to the shared
		// memory store only, auto_pin and custom maps go to Cache with an adjusted expiry, and
		// other types go to Cache without options. Null or empty data is skipped, except for route
		// selectors and auto_pin.
		MapTile mapTile = tileInfo.getMapTile();
		mapTile.setHandler(null);
		String type = mapTile.getType();
		if (isCacheableType(type) && !type.equals("custom_base_map")) {
			if (tileInfo.getTile() != null && tileInfo.getTile().length > 0) {
				Cache.put(mapTile.getMapKey(), tileInfo.getTile(), false);
			} else {
				if (BuildConfig.DEBUG) {
					Debug.log("MapTileHandleImpl: Bad map tile downloaded.");
				}
			}
		} else {
			if (type.equals("traffic")) {
				if (tileInfo.getTile() != null && tileInfo.getTile().length > 0) {
					Cache.put(mapTile.getMapKey(), tileInfo.getTile(),
							trafficCacheTimeout);
				} else {
					if (BuildConfig.DEBUG) {
						Debug.log("MapTileHandleImpl: Bad traffic tile downloaded.");
					}
				}
			} else if (type.equals("routeselector1")
					|| type.equals("routeselector2")
					|| type.equals("routeselector3")) {
				// route selector tiles are kept in the memory cache only
				tileCache.addEntry(new CacheEntry(mapTile.getMapKey(), tileInfo
								.getTile()));
			} else if (type.equals("auto_pin")
					|| type.equals("custom_base_map")
					|| type.equals("custom_overlay_map")) {
				// Expiry trace: 0 or less stays as it is, 5000 becomes 0, exactly 10000 stays
				// 10000, and 60000 becomes 50000.
				long expiry = mapTile.getCacheTimeout();

				if (expiry > 0) {
					if (expiry < 10000) {
						expiry = 0;
					} else {
						if (expiry > 10000) {
							expiry -= 10000;
						}
					}
				}

				if ((tileInfo.getTile() != null && tileInfo.getTile().length > 0)
						|| type.equals("auto_pin")) {
					Cache.put(mapTile.getMapKey(), tileInfo.getTile(), expiry);
				}
			} else {
				// cache the remaining tile types
				if (tileInfo.getTile() != null && tileInfo.getTile().length > 0) {
					Cache.put(mapTile.getMapKey(), tileInfo.getTile());
				}
			}
		}

		// Decremented even when no request is running, after cancelRequest for example, so late
		// tiles still lower the count but are not forwarded.
		pendingTiles--;
		// if we are still busy downloading tiles, notify the client.
		if (requestInProgress) {
			listener.onMapTile(tileInfo, this);

			if (pendingTiles == 0) {
				// complete the whole job when all tiles are downloaded
				onReply(null, null);
			}
		}
		if (BuildConfig.DEBUG || BuildConfig.QA_LOGGING) {
			DebugState.getInstance().TILE_MAP_DOWNLOADED_TILES++;
			if (BuildConfig.DEBUG) {
				Debug.updateDebugState();
			}
		}
	}

	@Override
	public void onTileSourceAdded(MapTileSourceInformation info) {
		// Caches, disk included, are wiped only when a different source of the same type was
		// already stored; a first-time source is just stored. The listener is told through
		// onMapUrl whether or not the source changed.
		MapTileSourceStore store = MapTileSourceStore.getInstance();
		if (!sameSourceInfo(info, store.getSource(info.getType()))) {
			// If a known source has changed, we need to clear the caches,
			// including the disk cache.
			if (store.getSource(info.getType()) != null) {
				clear(true);
			}

			if (info != null) {
				store.setSource(info);
			}
		}
		if (listener != null) {
			listener.onMapUrl(info, this);
		}
	}

	@Override
	public boolean areTilesCached(Vector mapTiles) {
		// Every tile needs a key and non-empty data in Cache, so any miss returns false and an
		// empty vector returns true. The shared memory store is not consulted.
		if (mapTiles == null) {
			throw new IllegalArgumentException("Invalid input parameter");
		}
		int size = mapTiles.size();
		for (int i = 0; i < size; i++) {
			String key = ((MapTile) mapTiles.elementAt(i)).getMapKey();
			byte[] tile = (byte[]) Cache.get(key);
			if (key == null || tile == null || tile.length == 0) {
				return false;
			}
		}

		return true;
	}

	MapTileParameters getParameters() {
		return parameters;
	}

	@Override
	public void onCancel(NetListener netListener) {
		// Timeout is reported only for a running request, and the flag is cleared regardless.
		if (this.requestInProgress) {
			listener.onRequestTimedOut(this);
		}

		requestInProgress = false;
	}

	@Override
	public void onTileSourceChanged(MapTileSourceInformation info) {
		MapTileSourceStore store = MapTileSourceStore.getInstance();
		// The comparison uses the stored "route" source, while the existing-source check and
		// setSource use the incoming info's own type. The listener gets onRouteUrl.
		if (!sameSourceInfo(info, store.getSource("route"))) {
			// If a known source has changed, we need to clear the caches,
			// including the disk cache.
			if (store.getSource(info.getType()) != null) {
				clear(true);
			}

			if (info != null) {
				store.setSource(info);
			}
		}
		if (listener != null) {
			listener.onRouteUrl(info, this);
		}
	}

	MapTileSourceManager getUrlHandler() {
		return urlHandler;
	}

	@Override
	public void onTileSourceRemoved(MapTileSourceInformation info) {
		MapTileSourceStore store = MapTileSourceStore.getInstance();
		// The comparison uses the stored "traffic" source, while the existing-source check and
		// setSource use the incoming info's own type. The listener gets onTrafficUrl.
		if (!sameSourceInfo(info,
				store.getSource("traffic"))) {
			// If a known source has changed, we need to clear the caches,
			// including the disk cache.
			if (store.getSource(info.getType()) != null) {
				clear(true);
			}

			if (info != null) {
				store.setSource(info);
			}
		}
		if (listener != null) {
			listener.onTrafficUrl(info, this);
		}
	}

	@Override
	public void cancelRequest() {
		// The queues are shared instances, so only this handler's tiles are cancelled. The null
		// checks cover the call made from the constructor.
		if (primaryRequester != null)
			primaryRequester.cancelForHandler(this);

		if (secondaryRequester != null)
			secondaryRequester.cancelForHandler(this);

		requestInProgress = false;
	}

	@Override
	public void clear(boolean eraseDisk) {
		// Empties the memory store shared by every instance, then Cache, passing eraseDisk on.
		tileCache.clearEntries();
		Cache.clear(eraseDisk);
	}

	@Override
	public void onTileSourceReady(MapTileSourceInformation info) {
		MapTileSourceStore store = MapTileSourceStore.getInstance();
		// Same rule as onTileSourceAdded, but the listener gets onRouteSelectorUrl.
		if (!sameSourceInfo(info, store.getSource(info.getType()))) {
			// If a known source has changed, we need to clear the caches,
			// including the disk cache.
			if (store.getSource(info.getType()) != null) {
				clear(true);
			}

			if (info != null) {
				store.setSource(info);
			}
		}
		if (listener != null) {
			listener.onRouteSelectorUrl(info, this);
		}
	}

	@Override
	public Object getTile(MapTile tile) {
		Object value = null;
		// Looks only in the shared memory store, so a miss there returns null even if Cache holds
		// the tile.
		CacheEntry entry = tileCache.findEntry(tile.getMapKey());

		if (entry != null) {
			value = entry.getValue();
		}

		return value;
	}

	@Override
	public boolean isRequestInProgress() {
		return this.requestInProgress;
	}

	@Override
	public void putTile(MapTile tile, Object tileData) {
		CacheEntry entry = new CacheEntry(tile.getMapKey(), tileData);
		// Traffic entries get trafficCacheTimeout as their expiry; other types are added without
		// one.
		if (tile.getType().equals("traffic")) {
			entry.setExpiry(trafficCacheTimeout);
		}
		tileCache.addEntry(entry);
	}

	@Override
	public boolean removeTile(MapTile tile) {
		// Tries the primary queue first, and the secondary only if the primary did not hold the
		// tile.
		boolean wasRemoved = primaryRequester.removeTile(tile);
		if (!wasRemoved)
			wasRemoved = secondaryRequester.removeTile(tile);
		return wasRemoved;
	}

	@Override
	public void resetUrl() {
		// Refreshes the sources, drops the memory store and cancels any running request; Cache is
		// left as it is.
		urlHandler.refresh();
		tileCache.clearEntries();
		cancelRequest();
	}

	@Override
	public Vector startRequest(MapTileParameters parameters)
			throws NBException {
		Vector cachedMapTiles;
		// Null parameters throw IllegalArgumentException. The parameters are kept for onStatus and
		// getParameters, and the cache pass trims their request tile vector in place.
		checkParameters(parameters);

		this.parameters = parameters;

		DebugLog.logFlaggedInfo(Debug.DEBUG_SOURCE_MAPTILE,
				"Requesting tiles in mode: "
						+ (parameters.isFastCacheOnly() ? "" : "NOT ")
						+ "fast cache only");

		if (!parameters.isFastCacheOnly()) {
			// When integer client property 26 differs from the stored token, the token is saved
			// and all caches, disk included, are cleared before the cache lookup, so tiles stored
			// under the old token are not served.
			String token = NBInternal.getInstance().getClientConfig()
					.getProperty(26);
			MapTileSourceStore store = MapTileSourceStore.getInstance();
			if (!equalStrings(token, store.getToken())) {
				store.setToken(token);
				clear(true);
			}
		}

		Vector requestTiles = parameters.getRequestTiles();
		int numRequesting = requestTiles.size();

		// cachedMapTiles are the MapTiles that the client requested but that
		// were not requested from the server because content was found in the
		// cache.
		cachedMapTiles = loadCachedTiles(requestTiles, parameters);

		DebugLog.logFlaggedInfo(Debug.DEBUG_SOURCE_MAPTILE,
				"Checked cache: " + numRequesting + " tiles requested, "
						+ cachedMapTiles.size() + " tiles found in cache");

		MapTile aTile = null;
		if (requestTiles.size() > 0) {
			aTile = (MapTile) requestTiles.firstElement();
		}
		// The first remaining tile decides the queue: if it carries source information, the whole
		// batch goes to the secondary queue.
		boolean requestFromSecondaryURL = (aTile != null && aTile
				.getMapTileSourceInformation() != null);

		// In fast-cache-only mode nothing is enqueued, pendingTiles is untouched and no completion
		// callback fires; the caller gets only the returned cached tiles.
		if (!parameters.isFastCacheOnly()) {
			numRequesting = requestTiles.size();
			// Added rather than assigned, so tiles still pending from an earlier call keep
			// counting.
			pendingTiles += numRequesting;

			if (numRequesting > 0) {
				requestInProgress = true;

				if (!requestFromSecondaryURL) {
					primaryRequester.enqueue(requestTiles);
				} else {
					secondaryRequester.enqueue(requestTiles);
				}
			} else {
				// nothing left to download, so the request is complete
				listener.onRequestComplete(this);
			}
			// Cache-hit counter for debug and QA builds only.
			if (BuildConfig.DEBUG || BuildConfig.QA_LOGGING) {
				DebugState.getInstance().TILE_MAP_CACHE_HIT += cachedMapTiles
						.size();
				if (BuildConfig.DEBUG) {
					Debug.updateDebugState();
				}
			}
		}

		return cachedMapTiles;
	}
}
