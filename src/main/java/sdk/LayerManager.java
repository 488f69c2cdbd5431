/*
 * Manages downloadable map layers on one worker thread that runs one state task at a time:
 * InitiationState fetches the layer config and builds tile managers, CachedConfigState replaces a
 * cached config with a fresh one, and RunningState feeds queued prefetch requests to the downloads
 * and retries failures. setBoundingBoxes turns boxes into tile keys and wakes the worker through
 * the LayerManager monitor, which also guards the pending-request list and the tile manager array.
 * isTileAvailable answers from index tiles of the base layer, and getMapConfigurations lists tiles
 * already cached for the other layers. The constructor starts the worker; start() stops it and
 * destroys the download manager.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.QuadrangleBoundingBox;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.navigation.visibility.CameraProjectionHelper;
import com.jalnetec.nb.navigation.visibility.CameraProjectionHelperFactory;
import com.jalnetec.nb.navigation.visibility.CameraProjectionHelperPropertyImpl;
import com.jalnetec.nb.tile.unifiedmap.MapConfiguration;
import com.jalnetec.nb.tile.unifiedmap.StateChangeListener;
import com.jalnetec.nb.tile.unifiedmap.TileManagerFactoryImpl;
import com.jalnetec.nb.tile.unifiedmap.TileTypeImpl;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class LayerManager implements TileMapService {
	private static final int MAX_ATTEMPTS = 3;
	private static final int MAX_PENDING_REQUESTS = 8;
	private static final int DOWNLOAD_PRIORITY = 5;
	private static final int DEFAULT_LEVEL = 1;
	private static final int NO_LEVEL = 0;
	private static final int WORKER_WAIT_MS = 2000;
	private static final String LOG_PREFIX = "[3DLM] ";
	private static final int MAX_CACHED_TILES = 4;
	/**
	 * Offset between zoomLevel and the coarser index tiles read by isTileAvailable;
	 * tileCountPerAxis is 1 << (zoomLevel - 7), so zoomLevel 10 gives 8.
	 */
	private int tileZoomOffset = 7;
	private TileManagerFactoryImpl tileManagerFactory = new TileManagerFactoryImpl();
	/**
	 * Prefetch requests from setBoundingBoxes, guarded by the LayerManager monitor and moved into
	 * requestQueue by RunningState; hasPendingRequests tells the worker the list has entries.
	 */
	private Vector pendingRequests = new Vector();
	private boolean hasPendingRequests = false;
	private TileManagerEntry[] tileManagers = null;
	/**
	 * Holds at most four decoded index tiles keyed by TileKey2; isTileAvailable evicts the one
	 * with the oldest lastAccess.
	 */
	private Hashtable tileCache = new Hashtable(4);
	private PrefetchManager requestQueue = new PrefetchManager();
	/**
	 * Set on the first 400 or 404 tile error and never cleared, so a LayerManager triggers at most
	 * one metadata refresh.
	 */
	private boolean metadataRefreshed = false;
	private Thread workerThread = null;
	private TaskRunner worker = null;
	/**
	 * Volatile because stopWorker writes it on the caller's thread while the worker loop reads it.
	 */
	private volatile boolean stopped = false;
	private RequestConfig config;
	private int zoomLevel;
	private int tileCountPerAxis;
	private CameraProjectionHelper cameraProjectionHelper;
	private CameraProjectionHelperPropertyImpl cameraProjectionProperty;
	private LayerRenderingStore configChecker;
	private DownloadManager2 downloadManager;
	private StateChangeListener stateChangeListener;

	/**
	 * Loops on the worker thread, running whatever task is current until stopped; a state task
	 * that returns without posting a successor simply runs again, and postTask swaps the task only
	 * for the next iteration.
	 */
	private class TaskRunner implements Runnable {
		Runnable task = null;

		private synchronized Runnable takeTask() {
			return task;
		}

		public synchronized void setTask(Runnable task) {
			this.task = task;
		}

		@Override
		public void run() {
			while (!stopped) {
				try {
					// Exceptions are logged and the loop continues, so one failing pass does not
					// end the worker.
					takeTask().run();
				} catch (Exception ex) {
					logWarning("Error in LayerManagerWorker:" + ex.getMessage());
					logError(ex);
				}
			}
		}
	}

	/**
	 * First state: registers itself with configChecker and waits for a layer set; onLoaded
	 * delivers a fresh one and onUnloaded a cached one, and which arrived decides the next state.
	 */
	private class InitiationState extends LayerManager.LayerTask implements LayerRenderingStore.LayerListener {
		private LayerRenderingStore.LayerSet pendingConfig;
		private boolean configReceived = false;
		private boolean usingCachedConfig = false;
		private boolean configApplied = false;
		private TileManagerEntry[] tileManagers = null;

		private InitiationState() {
		}

		@Override
		public void onError(NBException ex) {
		}

		@Override
		public void onLoaded(LayerRenderingStore.LayerSet layerSet) {
			LayerManager.this.logVerbose("Receive config in InitiationState");
			// Flags are set under this task's monitor, and notifyAll wakes run, which waits on the
			// same monitor.
			synchronized (this) {
				this.configReceived = true;
				this.pendingConfig = layerSet;
				notifyAll();
			}
		}

		@Override
		public void onUnloaded(LayerRenderingStore.LayerSet layerSet) {
			LayerManager.this.logVerbose("Receive cached config in InitiationState");
			synchronized (this) {
				this.configReceived = true;
				this.usingCachedConfig = true;
				this.pendingConfig = layerSet;
				notifyAll();
			}
		}

		@Override
		public void run() {
			LayerManager.this.logVerbose("Will triger check unfiedmap config in InitiationState");
			// Each pass re-issues the request, so if nothing arrives within the wait, run returns
			// and TaskRunner repeats it.
			LayerManager.this.configChecker.setLayerCount(this, 0);
			synchronized (this) {
				try {
					// Waits at most 5 seconds; an interrupt from stopWorker ends the wait early,
					// and isStopped then skips the build.
					if (!this.configReceived && !isStopped())
						wait(5000L);
				} catch (InterruptedException ex) {
				}
				if ((this.configReceived) && (!isStopped())) {
					this.tileManagers = LayerManager.this.initTileManagers(this.pendingConfig);
					this.configApplied = true;
				}
			}
			// Tile managers are published outside the task monitor; a cached config leads to
			// CachedConfigState so a newer config can still replace it, otherwise the worker goes
			// straight to RunningState.
			if ((this.configApplied) && (!isStopped())) {
				LayerManager.this.setTileManagers(this.tileManagers);
				if (this.usingCachedConfig) {
					LayerManager.this.logVerbose("Use cached config produced TileManager.");
					LayerManager.this.postTask(new CachedConfigState());
				} else {
					LayerManager.this.logVerbose("Use latest config produced TileManager.");
					LayerManager.this.postTask(new RunningState());
				}
			}
		}
	}

	/**
	 * State after a cached config: keeps requesting until a fresh layer set arrives, rebuilds the
	 * tile managers from it, then moves to RunningState.
	 */
	class CachedConfigState extends LayerManager.LayerTask implements LayerRenderingStore.LayerListener {
		LayerRenderingStore.LayerSet pendingConfig;
		boolean configReceived = false;
		private boolean tileManagersReady = false;
		private TileManagerEntry[] tileManagers = null;

		private CachedConfigState() {
		}

		@Override
		public void onError(NBException ex) {
		}

		@Override
		public void onLoaded(LayerRenderingStore.LayerSet layerSet) {
			LayerManager.this.logVerbose("Receive config in CachedConfigState");
			// With a state listener present, the listener is told to unload and the layer set goes
			// to a NotifyOnDoneTask scheduled on the dispatcher with 5000 ms, instead of being
			// recorded here directly.
			if (LayerManager.this.stateChangeListener != null) {
				LayerManager.this.stateChangeListener.unload();
				NBInternal.getInstance().getDispatcher().onItemProgress(new NotifyOnDoneTask(this, layerSet), 5000L);
			} else {
				synchronized (this) {
					this.configReceived = true;
					this.pendingConfig = layerSet;
					notifyAll();
				}
			}
		}

		@Override
		public void onUnloaded(LayerRenderingStore.LayerSet layerSet) {
			LayerManager.this.logVerbose("Receive cached config in CachedConfigState, ignore it.");
		}

		@Override
		public void run() {
			LayerManager.this.logVerbose("Will triger check unfiedmap config in CachedConfigState");
			LayerManager.this.configChecker.setLayerCount(this, 0);
			synchronized (this) {
				try {
					if (!this.configReceived && !isStopped())
						wait(5000L);
				} catch (InterruptedException ex) {
				}
				if ((this.configReceived) && (!isStopped())) {
					this.tileManagers = LayerManager.this.initTileManagers(this.pendingConfig);
					this.tileManagersReady = true;
				}
			}
			if ((this.tileManagersReady) && (!isStopped())) {
				LayerManager.this.setTileManagers(this.tileManagers);
				LayerManager.this.logVerbose("Use latest config produced TileManager.");
				LayerManager.this.postTask(new RunningState());
			}
		}
	}

	/**
	 * Download state: drains pending prefetch requests into requestQueue, keeps at most 8 tile
	 * downloads in flight and retries failed keys; it runs repeatedly until a 400 or 404 sends the
	 * manager back to InitiationState.
	 */
	private class RunningState extends LayerManager.LayerTask implements TileCache.TileCacheListener {
		private boolean finished = false;
		private boolean metadataRefresh = false;
		private Vector requestsInFlight = new Vector();
		private Vector retryQueue = new Vector();
		private Object lock = new Object();
		/**
		 * Snapshot taken when the state is created; later setTileManagers calls do not change this
		 * instance's array reference.
		 */
		private TileManagerEntry[] tileManagers = LayerManager.this.getTileManagers();

		public RunningState() {
			LayerManager.this.requestQueue.setLevels(this.tileManagers, LayerManager.this);
		}

		private void requestTile(TileKey tileKey) {
			synchronized (this.lock) {
				// A key already in flight is skipped, and one the tile manager can return at once
				// is not downloaded; otherwise getTile with this listener starts an asynchronous
				// load that ends in onTileLoaded or onTileError.
				if (!(this.requestsInFlight.contains(tileKey))) {
					ContentSource tile = tileKey.owner.getTile(tileKey);
					if (tile == null) {
						tileKey.owner.getTile(tileKey, this);
						if (LayerManager.this.isDebugEnabled()) {
							LayerManager.this.logVerbose("Add Request:" + tileKey);
						}
						this.requestsInFlight.addElement(tileKey);
					}
				}
			}
		}

		private void processQueue() {
			TileKey tileKey;
			// Retry pass first, then top-up pass; each queued key carries the error and failure
			// time recorded in onTileError.
			while (!(this.retryQueue.isEmpty())) {
				if (isStopped())
					break;

				tileKey = (TileKey) this.retryQueue.elementAt(0);
				this.retryQueue.removeElementAt(0);
				NBException err = tileKey.error;
				// On the first 400 or 404 the pass stops at once and run switches to a metadata
				// refresh; later 400 or 404 keys are dropped.
				if ((err.getErrorCode() == NBException.NE_HTTP_BAD_REQUEST) || (err.getErrorCode() == NBException.NE_HTTP_NOT_FOUND)) {
					if (!(LayerManager.this.metadataRefreshed)) {
						LayerManager.this.logVerbose("Encouter 400 or 404, will triger get metadatasource.");
						LayerManager.this.metadataRefreshed = true;
						this.metadataRefresh = true;
						return;
					}

					LayerManager.this.logVerbose("Encouter 400 or 404 again, ignor.");
				} else if ((err.getErrorCode() != NBException.NE_HTTP_NO_CONTENT) && (err.getErrorCode() != NBException.NE_HTTP_INTERNAL_SERVER_ERROR) && (err.getErrorCode() != NBException.NE_HTTP_BAD_GATEWAY))
					if ((err.getErrorCode() == NBException.NE_CONNECTION_NOT_FOUND) || (tileKey.retryCount != 3)) {
						long timestamp = System.currentTimeMillis();
						// retry only after the delay has passed, otherwise keep it queued
						if (timestamp - tileKey.timestamp >= 2000L) {
							// The attempt is counted and the error cleared before requestTile; a
							// key that failed at 10000 ms is retried on the first pass at or after
							// 12000 ms.
							tileKey.retryCount += 1;
							tileKey.error = null;
							requestTile(tileKey);
						} else {
							this.retryQueue.addElement(tileKey);
						}
					}
			}
			try {
				// Pulls new keys from requestQueue until 8 are in flight or the queue has nothing
				// left to download.
				while (this.requestsInFlight.size() < 8) {
					if (isStopped()) {
						break;
					}
					tileKey = LayerManager.this.requestQueue.nextTileToDownload();
					if (tileKey == null)
						break;
					requestTile(tileKey);
				}

				synchronized (this.lock) {
					// finished lets run sleep until new prefetch requests arrive; it is set only
					// when nothing is in flight and no retry is waiting.
					if ((this.requestsInFlight.isEmpty()) && (this.retryQueue.isEmpty())) {
						this.finished = true;
					}
				}
			} catch (NBException ex) {
				LayerManager.this.logWarning(ex.getMessage());
			}
		}

		@Override
		public void onTileError(TableProvider tableProvider, NBException ex) {
			synchronized (this.lock) {
				LayerManager.this.logDebug("Donwload tile:" + tableProvider + " fail. ErrorCode:" + ex.getErrorCode());
				// The provider is cast back to TileKey; it leaves the in-flight list and joins the
				// retry queue with its error and failure time.
				this.requestsInFlight.removeElement(tableProvider);
				TileKey tileKey = (TileKey) tableProvider;
				tileKey.error = ex;
				tileKey.timestamp = System.currentTimeMillis();
				this.retryQueue.addElement(tileKey);
			}
			if (BuildConfig.QA_LOGGING) {
				TileKey tileKey = (TileKey) tableProvider;
				NBQALogger.logTileDownloadFailure(tileKey.getTileX(), tileKey.getTileY(), tileKey.getTileZ(),
						tileKey.getSource(), ex.getErrorCode());
			}
			// Wakes a run waiting on the LayerManager monitor so the failure is handled without
			// waiting out the one-second sleep.
			LayerManager.this.notifyWorker();
		}

		@Override
		public void onTileLoaded(TableProvider tableProvider, ContentSource contentSource) {
			synchronized (this.lock) {
				LayerManager.this.logVerbose("Request response:" + tableProvider);
				this.requestsInFlight.removeElement(tableProvider);
			}
			LayerManager.this.notifyWorker();
		}

		@Override
		public void run() {
			synchronized (LayerManager.this) {
				try {
					// Sleeps only while there is no pending request and the last pass found
					// nothing in flight or queued; setBoundingBoxes and notifyWorker wake it.
					while ((!(LayerManager.this.hasPendingRequests)) && (this.finished) && (!isStopped()))
						LayerManager.this.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}

				if (isStopped()) {
					return;
				}
				if (LayerManager.this.hasPendingRequests) {
					// All pending requests go to requestQueue with their own priorities and the
					// list is emptied within the same monitor hold, so none is lost between
					// setBoundingBoxes and this drain.
					for (int i = 0; i < LayerManager.this.pendingRequests.size(); i++) {
						LayerManager.PrefetchRequest prefetchRequest = (LayerManager.PrefetchRequest) LayerManager.this.pendingRequests
								.elementAt(i);
						LayerManager.this.requestQueue.addTask(prefetchRequest.tiles, prefetchRequest.lamTiles,
								prefetchRequest.priority);
					}

					LayerManager.this.pendingRequests.removeAllElements();
					LayerManager.this.hasPendingRequests = false;
					this.finished = false;
				}
			}

			// processQueue runs outside the LayerManager monitor so download callbacks and
			// setBoundingBoxes can take it meanwhile.
			processQueue();
			if (this.metadataRefresh) {
				// Metadata refresh: clears the queue and tile managers, marks the layer state in
				// configChecker, and restarts from InitiationState to fetch the config again.
				LayerManager.this.requestQueue.reset();
				LayerManager.this.setTileManagers((TileManagerEntry[]) null);
				LayerManager.this.configChecker.setLayerState(null, 0, true);
				LayerManager.this.postTask(new InitiationState());
			} else {
				synchronized (LayerManager.this) {
					try {
						// Bounded wait so delayed retries are rechecked about once a second even
						// when no callback arrives.
						LayerManager.this.wait(1000L);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
			}
		}
	}

	/**
	 * Base for state tasks; isStopped reads the manager's volatile stopped flag.
	 */
	private abstract class LayerTask implements Runnable {
		private LayerTask() {
		}

		protected boolean isStopped() {
			return LayerManager.this.stopped;
		}
	}

	/**
	 * Decoded index tile with the time of its last use, compared when the cache evicts.
	 */
	private static class CachedTile {
		private TileKey2 key;
		private long lastAccess;
		private byte[] tileData;

		public CachedTile(TileKey2 key, long lastAccess, byte[] tileData) {
			this.key = key;
			this.lastAccess = lastAccess;
			this.tileData = tileData;
		}
	}

	private static class PrefetchRequest {
		TileKey2[] tiles;
		TileKey2[] lamTiles;
		byte priority;

		public PrefetchRequest(TileKey2[] tiles, TileKey2[] lamTiles, byte priority) {
			this.tiles = tiles;
			this.lamTiles = lamTiles;
			this.priority = priority;
		}
	}

	/**
	 * zoomLevel comes from config.getTimeout(), and zoomLevel 12 gives tileCountPerAxis 1 << 5 =
	 * 32; the worker starts here, so the config request begins during construction.
	 */
	public LayerManager(RequestConfig config) {
		this.config = config;
		this.zoomLevel = config.getTimeout();
		this.tileCountPerAxis = (1 << this.zoomLevel - this.tileZoomOffset);
		this.cameraProjectionHelper = CameraProjectionHelperFactory.getCameraProjectionHelper();
		this.cameraProjectionProperty = new CameraProjectionHelperPropertyImpl();
		this.cameraProjectionProperty.setZoomLevel(this.zoomLevel);
		this.configChecker = config.getHandler();
		this.downloadManager = new DownloadManager2(config.getConnectionHandler(), null, 5, 1, false);
		this.stateChangeListener = config.getStateListener();
		startWorker();
	}

	/**
	 * Keeps a layer only if its name is not in getHostNames and zoomLevel lies within its min and
	 * max level; with zoomLevel 12, a layer limited to levels 13 to 16 is dropped.
	 */
	private Vector filterLayers(Vector allLayers) {
		String[] hostNames = this.config.getHostNames();
		if ((isDebugEnabled()) && (hostNames != null)) {
			for (int i = 0; i < hostNames.length; i++) {
				logVerbose("Disable layer:" + hostNames[i]);
			}
		}
		Vector filteredLayers = new Vector();
		for (int i = 0; i < allLayers.size(); i++) {
			TileDescriptor layerInfo = (TileDescriptor) allLayers.elementAt(i);
			boolean pass = true;
			if (hostNames != null) {
				pass = true;
				for (int j = 0; j < hostNames.length; j++) {
					if (hostNames[j].equals(layerInfo.getLayerName())) {
						pass = false;
					}
				}
			}
			if ((this.zoomLevel < layerInfo.getMinLevel()) || (this.zoomLevel > layerInfo.getMaxLevel())) {
				pass = false;
				if (isDebugEnabled()) {
					logDebug("Zoom level not suitable, disable " + layerInfo.getLayerName() + "  userzoom:"
							+ this.zoomLevel + " minzoom:" + layerInfo.getMinLevel() + " maxzoom:"
							+ layerInfo.getMaxLevel());
				}
			}
			if (pass) {
				filteredLayers.addElement(layerInfo);
			}
		}
		return filteredLayers;
	}

	private TileManagerEntry createTileManager(TileDescriptor info) {
		if (isDebugEnabled()) {
			logVerbose("Create TileManager for layer:" + info.getLayerName());
			logVerbose("FullURL:" + info.getUrlTemplate());
			logVerbose("TileTemplate:" + info.getSecondaryTemplate());
			logVerbose("LamIndex:" + info.getTileOrder());
			logVerbose("Buget:" + info.getCacheBudget() * 1024);
			logVerbose("DownloadPriority:" + info.getTileSize());
			logVerbose("Storepath:" + info.getLayerPath());
			logVerbose("MinZoom:" + info.getMinLevel());
			logVerbose("MaxZoom:" + info.getMaxLevel());
			logVerbose("DsGenId:" + info.getExtension());
		}
		TileTypeImpl tileType = new TileTypeImpl(info.getUrlTemplate(), info.getSecondaryTemplate());
		// Each layer gets a tile manager built from its URL and secondary templates plus
		// buildTileParams; the last argument flags layers listed in getAltHostNames.
		return new TileManagerEntry(this.tileManagerFactory.getTileManager(tileType, buildTileParams(info)),
				info.getTileSize(), info.getLayerName(), info.getTileOrder(), info.getLayerPath(),
				containsLayerId(info.getLayerName()));
	}

	private void logError(Exception exc) {
		DebugLog.logUnifiedMapWarning(exc);
	}

	private void logVerbose(Object v) {
		DebugLog.logUnifiedMapInfo(LOG_PREFIX + v);
	}

	/**
	 * Replaces the runner's task; the current task finishes its pass first, and the new one runs
	 * on the next loop iteration.
	 */
	private void postTask(Runnable task) {
		if (this.worker == null)
			throw new IllegalStateException("LayerManager worker is null.");

		this.worker.setTask(task);
	}

	private boolean containsLayerId(String id) {
		boolean flag = false;
		String[] altHostName = this.config.getAltHostNames();
		if (altHostName != null) {
			for (int i = 0; i < altHostName.length; i++) {
				if (id.equals(altHostName[i])) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	private TileManagerEntry[] initTileManagers(LayerRenderingStore.LayerSet layerSet) {
		logVerbose("Start initiate TileManager.");
		// Slot 0 holds the base layer, which is neither filtered nor sorted; slots 1 onward hold
		// the filtered layers.
		Vector layers = filterLayers(layerSet.layers);
		int entryCount = 1 + layers.size();
		TileManagerEntry[] tileManagerEntries = new TileManagerEntry[entryCount];
		tileManagerEntries[0] = createTileManager(layerSet.baseLayer);
		for (int i = 1; i < entryCount; i++) {
			tileManagerEntries[i] = createTileManager((TileDescriptor) layers.elementAt(i - 1));
		}
		// sort the layer entries (not the base entry) by ascending priority
		for (int i = 1; i < entryCount - 1; i++) {
			// Selection sort example: priorities base, 3, 1, 2 become base, 1, 2, 3; equal
			// priorities are not swapped.
			int index = i;
			for (int j = i + 1; j < entryCount; j++) {
				if (tileManagerEntries[j].priority < tileManagerEntries[index].priority) {
					index = j;
				}
			}
			if (index != i) {
				TileManagerEntry swapTmp = tileManagerEntries[index];
				tileManagerEntries[index] = tileManagerEntries[i];
				tileManagerEntries[i] = swapTmp;
			}
		}
		return tileManagerEntries;
	}

	private Hashtable buildTileParams(TileDescriptor info) {
		Hashtable tileParams = new Hashtable();
		tileParams.put("PARA_KEY_DOWNLOAD_LEVEL", String.valueOf(0));
		tileParams.put("PARA_KEY_DOWNLOAD_MANAGER", this.downloadManager);
		tileParams.put("PARA_KEY_LAYERID", info.getLayerName());
		tileParams.put("PARA_KEY_STORE_ROOT", info.getLayerPath());
		// The budget is scaled by 1024, so a budget of 512 is stored as "524288".
		tileParams.put("PARA_KEY_STORE_CAPACITY", String.valueOf(info.getCacheBudget() * 1024));
		tileParams.put("PARA_KEY_DS_GEN_ID", info.getExtension());
		return tileParams;
	}

	private void logWarning(Object v) {
		DebugLog.logUnifiedMapSevere(LOG_PREFIX + v);
	}

	private void logDebug(Object v) {
		DebugLog.logUnifiedMapError(LOG_PREFIX + v);
	}

	private boolean isDebugEnabled() {
		return DebugLog.enabled;
	}

	/**
	 * Wakes threads waiting on the LayerManager monitor, which is where RunningState.run sleeps.
	 */
	private synchronized void notifyWorker() {
		notifyAll();
	}

	private void startWorker() {
		if (this.workerThread == null) {
			this.stopped = false;
			this.worker = new TaskRunner();
			// InitiationState is set before the thread starts, so the first loop pass has a task.
			this.worker.setTask(new InitiationState());
			this.workerThread = new Thread(this.worker, this.worker.getClass().getName());
			this.workerThread.start();
			logVerbose("LayerManagerWorker is started.");
		}
	}

	private void stopWorker() {
		if (this.workerThread != null) {
			this.stopped = true;
			// The interrupt cuts short any wait in the current task, and join waits for the loop
			// to see stopped and exit.
			this.workerThread.interrupt();
			try {
				this.workerThread.join();
			} catch (InterruptedException ex) {
			}
			this.workerThread = null;
			this.worker = null;
			logVerbose("LayerManagerWorker is stopped.");
		}
	}

	@Override
	public void start() {
		// Stops the worker, then destroys the download manager; nothing here restarts the worker.
		stopWorker();
		if (this.downloadManager != null) {
			this.downloadManager.destroy();
			this.downloadManager = null;
		}
		logVerbose(LayerManager.class.getName() + " destroyed.");
	}

	@Override
	public void setBoundingBoxes(QuadrangleBoundingBox[] boxes, byte priority) {
		// Tile conversion happens before taking the monitor; only the queue update and wake-up run
		// under it.
		TileKey2[] tiles = TileUtil.clipTilesToBoxes(boxes, this.cameraProjectionHelper, this.cameraProjectionProperty);
		TileKey2[] lamTiles = TileUtil.convertTilesToZoom(tiles, this.zoomLevel, this.tileZoomOffset);
		synchronized (this) {
			if (isDebugEnabled()) {
				logVerbose("PrefetchActiveTiles:" + priority);
			}
			this.pendingRequests.addElement(new PrefetchRequest(tiles, lamTiles, priority));

			this.hasPendingRequests = true;
			notifyAll();
		}
		if (BuildConfig.QA_LOGGING) {
			TileKey2 tile = null;
			for (int i = 0; i < tiles.length; ++i) {
				tile = tiles[i];
				NBQALogger.logRequestTile((short) 47, tile.column, tile.row, tile.zoom);
			}
			for (int i = 0; i < lamTiles.length; ++i) {
				tile = lamTiles[i];
				NBQALogger.logRequestTile((short) 47, tile.column, tile.row, tile.zoom);
			}
		}
	}

	public synchronized void setTileManagers(TileManagerEntry[] tileManagers) {
		this.tileManagers = tileManagers;
	}

	@Override
	public boolean isTileAvailable(int column, int row, int index) throws NBException {
		// Maps the requested column and row to the index tile that covers them.
		TileKey2 key = TileUtil.createTile(column, row, this.zoomLevel, this.tileZoomOffset);
		CachedTile cachedTile = (CachedTile) this.tileCache.get(key);
		if (cachedTile == null) {
			// cache is full: evict the least recently accessed tile
			if (this.tileCache.size() == 4) {
				Enumeration keyList = this.tileCache.elements();
				cachedTile = (CachedTile) keyList.nextElement();
				CachedTile selectTile = cachedTile;
				while (keyList.hasMoreElements()) {
					cachedTile = (CachedTile) keyList.nextElement();
					// Keeps the older of the two; with lastAccess 30, 10, 20, 40, selectTile
					// becomes 10 and stays, so the tile last used at 10 is removed.
					if (cachedTile.lastAccess >= selectTile.lastAccess)
						cachedTile = selectTile;

					selectTile = cachedTile;
				}
				this.tileCache.remove(selectTile.key);
			}
			TileManagerEntry[] entries = getTileManagers();
			// Reads from the base layer entry; if no tile managers are loaded yet, the index tile
			// is treated as missing.
			ContentSource contentSource = null;
			if (entries != null) {
				TileKey tileKey = new TileKey(key.column, key.row, key.zoom, entries[0].layerId, null, -1);
				contentSource = entries[0].tileManager.getTile(tileKey);
			}
			if (contentSource == null)
				throw new NBException(NBException.NE_NBM_LAM_NOT_EXIST, "Lam tile is not exist:" + key + " when check:" + column + "_" + row
						+ " LamIndex:" + index);

			cachedTile = new CachedTile(key, System.currentTimeMillis(), PngUtils.extractPng(contentSource));
			this.tileCache.put(key, cachedTile);
		} else {
			cachedTile.lastAccess = System.currentTimeMillis();
		}
		// The bit for this tile sits at its position inside the index tile; with 8 tiles per axis,
		// column 21 and row 10 map to 5 and 2.
		return PngUtils.isBitSet(cachedTile.tileData, index, column % this.tileCountPerAxis,
				row % this.tileCountPerAxis);
	}

	@Override
	public MapConfiguration[] getMapConfigurations(int[][] tiles) {
		Vector existTiles = new Vector();
		TileManagerEntry[] entries = getTileManagers();
		int i;
		if (entries != null) {
			// Starts at 1 because slot 0 is the base layer; results are grouped by layer, then by
			// requested tile, and each tiles[j] gives the column at 0 and the row at 1.
			for (i = 1; i < entries.length; i++) {
				for (int j = 0; j < tiles.length; j++) {
					int col = tiles[j][0];
					int row = tiles[j][1];
					TileKey tileKey = new TileKey(col, row, this.zoomLevel, entries[i].layerId, null, -1);

					ContentSource contentSource = entries[i].tileManager.getTile(tileKey);
					if (contentSource != null) {
						// Path joins the layer's store path with the content type of the cached
						// tile.
						String fulPath = entries[i].storePath + "/" + contentSource.getContentType();
						existTiles.addElement(
								new MapConfiguration(fulPath, entries[i].layerId, col, row, this.zoomLevel));
					}
				}
			}

		}

		// Yields an empty array when no tile managers are loaded or none of the requested tiles is
		// cached.
		MapConfiguration[] results = new MapConfiguration[existTiles.size()];
		for (i = 0; i < existTiles.size(); i++) {
			results[i] = (MapConfiguration) existTiles.elementAt(i);
		}

		if (isDebugEnabled()) {
			logVerbose("tiledisplay ==========================");
			for (i = 0; i < tiles.length; i++) {
				logVerbose("RequestTile:    " + tiles[i][0] + "_" + tiles[i][1]);
			}
			for (i = 0; i < results.length; i++) {
				logVerbose("ExistTile    :" + results[i]);
			}
			logVerbose("tiledisplay  ==========================");
		}
		return results;
	}

	public synchronized TileManagerEntry[] getTileManagers() {
		return this.tileManagers;
	}
}
