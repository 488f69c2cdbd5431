/*
 * Routes download requests for stored content items to six per-type storage backends and one
 * shared download queue. requestPreloadData and requestOnDemandData both go through requestData2,
 * which filters the identifiers and checks free space. It then calls checkAvailability, which
 * queues only items that are invalid, absent or of the wrong size. The queue calls back through
 * CallbackAdapter for paths, data streams and results, and the backends report progress, errors
 * and file changes through ProgressListener; both forward to the ResultCallback with a preload
 * flag. The process methods set nonCityOnly, which changes on-demand filtering, and initialize
 * starts a one-shot storage thread that destroy interrupts.
 */
package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.nb.analytics.AnalyticsManager;
import com.jalnetec.nb.analytics.AppErrorEvent;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.jalnetec.nb.data.DataChannel;
import com.jalnetec.nb.debug.NBQALogger;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class DataManager extends RequestQueue {
	private static final String LOG_PREFIX = "[DM] ";	//$NON-NLS-1$
	/**
	 * Queue levels: on-demand work uses level 0 and preload uses level 1. Every callback derives
	 * its preload flag by comparing the level with PRELOAD_LEVEL, so any other level is reported
	 * as on-demand.
	 */
	private static final int ON_DEMAND_LEVEL = 0;
	private static final int PRELOAD_LEVEL = 1;
	private final DownloadManager requestQueue;
	/**
	 * Indexed by the DataItemIdentifier type byte. Every lookup uses getType() directly as the
	 * index, so a type outside 0 to 5 throws ArrayIndexOutOfBoundsException.
	 */
	private final StorageBackend downloaders[];
	private final MapDataManager cityStore;
	/**
	 * While true, on-demand requests skip type 0 items and type 3 items whose dataset id is not
	 * the store's data directory. Only the three process methods change it.
	 */
	private boolean nonCityOnly = false;
	/**
	 * Tracks, per dataset, which backend types still have outstanding file changes. When the last
	 * one clears, the city's uninstall flag is reset.
	 */
	private PendingUninstalls pendingUninstalls = new PendingUninstalls();
	private final ResultCallback progressListener;
	/**
	 * Read and written only inside the synchronized start, interrupt and clear methods. It is null
	 * whenever no storage check is running.
	 */
	private StorageCheckThread storageCheckThread;
	/**
	 * Fills all six backend slots with the same ProgressListener and the same crypter, and gives
	 * each backend a type byte equal to its slot. Types 2 and 3 share clientId. The queue is
	 * created last, with a CallbackAdapter that reads from the array filled here.
	 */
	public DataManager(ConnectionSettings param) {
		cityStore = param.session;
		progressListener = param.request;
		ProgressListener listener = new ProgressListener();
		downloaders = new StorageBackend[6];
		downloaders[4] =
			new DiskDataCache((byte) 4, param.proxyHost, listener, param.proxyPort, param.readTimeout, true, param.crypter);
		downloaders[5] =
			new DiskDataCache((byte) 5, param.proxyUser, listener, param.connectTimeout, param.readTimeout, true, param.crypter);
		downloaders[1]=
			new DiskDataCache((byte) 1, param.apiKey, listener, param.serverPort, param.readTimeout, true, param.crypter);
		// When compressed is set, slot 0 holds a ConcatFileStore instead of a DiskDataCache, with
		// the same arguments in either case.
		if (param.compressed) {
			downloaders[0] =
				new ConcatFileStore((byte) 0, param.serverUrl, listener, 0, param.readTimeout, false, param.crypter);
		} else {
			downloaders[0] =
				new DiskDataCache((byte) 0, param.serverUrl, listener, 0, param.readTimeout, false, param.crypter);
		}
		downloaders[2] =
			new DiskDataCache((byte) 2, param.clientId, listener, 0, param.readTimeout, false, param.crypter);
		downloaders[3] =
			new DiskDataCache((byte) 3, param.clientId, listener, 0, param.readTimeout, false, param.crypter);
		requestQueue = new DownloadManager(param.connectionHandler, new CallbackAdapter(), param.retryCount);
	}

	/**
	 * Converts a queue level to the type byte used in QA log entries: level 0 gives 2, level 1
	 * gives 1, and any other level gives 0.
	 */
	private static byte mapLevelToType(int level) {
		switch (level) {
		case ON_DEMAND_LEVEL:
			return 2;
		case PRELOAD_LEVEL:
			return 1;
		}
		return 0;
	}

	private class CallbackAdapter implements CityDataCallback {
		@Override
		public String getCityPath(int level, DataItemIdentifier di) {
			// The download start is logged when the queue asks for the path, which happens before
			// any data arrives.
			logDownloadStart(level, di);
			return cityStore.getContentPath(di);
		}
		@Override
		public void onCityError(int level, DataItemIdentifier di, NBException err) {
			progressListener.onFailed(level == PRELOAD_LEVEL, di, err);
			logDownloadResult(level, di, (byte) 2);
		}
		@Override
		public void onCityStatus(int level, DataItemIdentifier di, boolean completed) {
			// Status updates that are not completions are dropped. Only a completion reaches the
			// listener and is logged with result status 1.
			if (completed) {
				progressListener.onCompleted(level == PRELOAD_LEVEL, di);
				logDownloadResult(level, di, (byte) 1);
			}
		}
		@Override
		public boolean onCityData(int level, DataItemIdentifier di, InputStream is) {
			// Hands the stream to the backend for the item's type. The backend's writeStream
			// result is returned to the queue unchanged.
			return downloaders[di.getType()].writeStream(level, di, is);
		}
	}

	/**
	 * Maps a dataset id to a Vector of Byte type values. Adding the same type twice stores it
	 * twice, so it needs two removals.
	 */
	private static class PendingUninstalls {
		private Hashtable pending = new Hashtable();
		public void addPending(String datasetId, byte type) {
			Vector v = (Vector)pending.get(datasetId);
			if (v != null) {
				v.addElement(new Byte(type));
			} else {
				v = new Vector();
				v.addElement(new Byte(type));
				pending.put(datasetId, v);
			}
		}
		/**
		 * Returns true only when this removal empties the dataset's list and drops its entry. For
		 * example, after add(A,0) and add(A,1), remove(A,0) returns false and remove(A,1) returns
		 * true. An unknown dataset returns false.
		 */
		public boolean removePending(String datasetId, byte type) {
			boolean result = false;
			Vector v = (Vector)pending.get(datasetId);
			if (v != null) {
				v.removeElement(new Byte(type));
				if (v.isEmpty()) {
					pending.remove(datasetId);
					result = true;
				}
			}
			return result;
		}
	}

	/**
	 * One instance is shared by all six backends, so its progress timer is shared across every
	 * item and type.
	 */
	private class ProgressListener implements FileOperationListener {
		private long lastProgressTime = 0;

		@Override
		public String getPath(DataItemIdentifier di) {
			return cityStore.getContentName(di);
		}

		@Override
		public void onProgress(int level, DataItemIdentifier di, long size) {
			long now = System.currentTimeMillis();
			// Throttles progress to at most one report per 500 ms across all downloads. With
			// reports at 0 ms and 500 ms, the second is dropped; a report at 501 ms would be
			// forwarded.
			if (now - lastProgressTime > 500) {
				lastProgressTime = now;
				progressListener.onCompletedWithSize(level == PRELOAD_LEVEL, di, size);
			}
		}

		@Override
		public void onError(int level, DataItemIdentifier di, NBException err) {
			// The failure goes to the listener and the QA log first. Then an analytics event is
			// logged, using the error's custom data as the filename, or an empty string when that
			// data is null.
			onSaveFailed(level,di,err);
			AppErrorEvent event = new AppErrorEvent(err);
			String fileName = err.getCustomData() == null ? "": err.getCustomData().toString(); //$NON-NLS-1$
			event.setFilename(fileName);
			AnalyticsManager.logAppError(event);
		}

		@Override
		public void addFiles(String[] contents, byte type) {
			for (int i = 0; i < contents.length; ++i) {
				// Only datasets that the store knows as cities are tracked, so removeFiles for
				// other datasets never clears an uninstall flag.
				if (cityStore.getCityInfo(contents[i]) != null) {
					pendingUninstalls.addPending(contents[i], type);
				}
			}
		}
		@Override
		public void removeFiles(String[] contents, byte type) {
			for (int i = 0; i < contents.length; ++i) {
				EnhancedDataCityInformation city = cityStore.getCityInfo(contents[i]);
				// removePending runs before the null check. A dataset's pending entry is therefore
				// consumed even when its city info is missing, and the uninstall flag is cleared
				// only once the last pending type is gone.
				if (pendingUninstalls.removePending(contents[i], type) &&
					city != null) {
					city.setUninstallInProgress(false);
				}
			}
		}
		@Override
		public boolean hasOperation(DataItemIdentifier di) {
			// The item counts as busy if it is itself removable. For dataset-typed ids, the
			// counterpart is checked as well: type 2 maps to 3 and any other type maps to 2,
			// keeping the same dataset and dataitem ids.
			if (cityStore.isRemovable(di)) { return true; }
			if (di.isDatasetType()) {
				byte dataitemType = (di.getType() == 2) ?
					(byte) 3 :
					(byte) 2;
				DataItemIdentifier dataitem =
					DataItemIdentifier.createWithDataitem(dataitemType,
					di.getDatasetId(), di.getDataitemId());
				if (cityStore.isRemovable(dataitem)) { return true; }
			}
			return false;
		}
	}

	/**
	 * Checks every stored content item of the matcher's type within its dataset.
	 */
	private void requestMatching(int level, DataItemIdentifier matcher) {
		// Each found item goes through checkAvailability separately, so only the missing or
		// invalid ones are queued.
		DataItemIdentifier[] list = cityStore.findContents(matcher.getType(), matcher.getDatasetId());
		for (int i = 0; i < list.length; ++i) {
			checkAvailability(level, list[i]);
		}
	}

	/**
	 * Shared by the disk-space check and backend errors. It notifies the listener, writes a
	 * warning and logs QA result status 2.
	 */
	private void onSaveFailed(int level, DataItemIdentifier id, NBException err) {
		boolean isPreload = level == PRELOAD_LEVEL;
		progressListener.onFailed(isPreload, id, err);
		DebugLog.logEnhancedDataManagerWarning(LOG_PREFIX + "Save failed for requestData(" + id.toString() + "): DOWNLOAD level " + level + ", " + err.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		logDownloadResult(level, id, (byte) 2);
	}

	private void requestData2(int level, DataItemIdentifier params[]) {
		if (params == null) {
			DebugLog.logEnhancedDataManagerSevere(LOG_PREFIX + "DataManager.requestData called with null");	//$NON-NLS-1$
		} else {
			for (int i = 0; i < params.length; ++i) {
				// These filters apply only to on-demand requests; preload identifiers skip them.
				// An item the store does not report as downloaded is skipped. When nonCityOnly is
				// set, type 0 is skipped, and type 3 is skipped unless its dataset matches the
				// data directory, ignoring case.
				if (level == ON_DEMAND_LEVEL) {

					if (nonCityOnly) {
						byte type = params[i].getType();
						if (type == 0) continue;
						if (type == 3) {
							String myDataDir = cityStore.getDataDir();
						    if (!params[i].getDatasetId().equalsIgnoreCase(myDataDir)) {
						    	continue;
						    }
						}
					}
					if (!cityStore.isDownloaded(params[i])) {
						continue;
					}
				}

				// A backend that is not ready fails this item and returns from the whole call. For
				// example, if the third of five identifiers fails here, the fourth and fifth are
				// never checked.
				if (! downloaders[params[i].getType()].isReady()) {
					DebugLog.logEnhancedDataManagerWarning(LOG_PREFIX + "Disk space NO AVAILABLE for requestData(" + params[i].toString() + "): DOWNLOAD level " + level);	//$NON-NLS-1$ //$NON-NLS-2$
					NBException err =
						new NBException(NBException.NE_FSYS_WRITE_ERROR, "no space writing to " + params[i].toString()); //$NON-NLS-1$
					onSaveFailed(level, params[i],err);
					return;
				}
				DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "Disk space AVAILABLE for requestData(" + params[i].toString() + "): DOWNLOAD level " + level);	//$NON-NLS-1$ //$NON-NLS-2$
				EnhancedDataCityInformation city = cityStore.getCityInfoFor(params[i]);
				// For a city that is known but not selected, only identifiers with a dataitem id
				// are checked and whole-dataset identifiers are ignored. Otherwise, whole-dataset
				// identifiers expand into every matching stored item.
				if (city != null && !city.isSelected()) {
					if (!params[i].hasNoDataitemId()) {
						checkAvailability(level, params[i]);
					}
				} else {
					if (params[i].hasNoDataitemId()) {
						requestMatching(level, params[i]);
					} else {
						checkAvailability(level, params[i]);
					}
				}
			}
		}
	}

	private void checkAvailability(int level, DataItemIdentifier di) {
		// An invalid item is always queued. For a valid item, types 1, 4 and 5 are queued only
		// when the backend lacks them, types 2, 3 and any other types count as available, and type
		// 0 is size-checked below.
		if (cityStore.isValid(di)) {
			switch (di.getType()) {
			case 1:
			case 4:
			case 5:
				if (downloaders[di.getType()].exists(di)) {
					DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "requestData(" + di.toString() + "): AVAILABLE");	//$NON-NLS-1$ //$NON-NLS-2$
				} else {
					DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "requestData(" + di.toString() + "): DOWNLOAD level " + level);	//$NON-NLS-1$ //$NON-NLS-2$
					enqueueDownload(level, di);
				}
				break;
			case 0: {
				long disk = downloaders[di.getType()].getFileSize(di);
				long mm = cityStore.getContentStatus(di);
				// Type 0 counts as available only when the disk size equals the store's content
				// status and is non-zero. For example, 1200 and 1200 is available, while 1200 and
				// 1300, or 0 and 0, is queued again.
				if (!(disk == mm && disk != 0)) {
					DebugLog.logEnhancedDataManagerWarning(LOG_PREFIX + "requestData(" + di.toString() + "): DOWNLOAD level " + level + ", size mismatch: disk " + disk + ", mm " + mm);	//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					enqueueDownload(level, di);
				} else {
					DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "requestData(" + di.toString() + "): AVAILABLE");	//$NON-NLS-1$ //$NON-NLS-2$
				}
				break;
				}
			default:
				DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "requestData(" + di.toString() + "): AVAILABLE");	//$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
		} else {
			DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "requestData(" + di.toString() + "): DOWNLOAD level " + level);	//$NON-NLS-1$ //$NON-NLS-2$
			enqueueDownload(level, di);
		}
	}

	private void enqueueDownload(int level, DataItemIdentifier di) {
		requestQueue.addRequest(level, di);
	}

	@Override
	public void requestPreloadData(DataItemIdentifier params[]) {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "requestPreloadData()");	//$NON-NLS-1$
		requestData2(PRELOAD_LEVEL,params);
	}

	@Override
	public void requestOnDemandData(DataItemIdentifier params[]) {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "requestOnDemandData()");	//$NON-NLS-1$
		requestData2(ON_DEMAND_LEVEL,params);
	}

	private void logDownloadStart(int level, DataItemIdentifier id) {
		if (BuildConfig.QA_LOGGING && (level != PRELOAD_LEVEL || BuildConfig.QA_LOGGING_VERBOSE)) {
			NBQALogger.logEnhancedContentDownload(id.hasNoDataitemId() ? id.getDatasetId() : id.getDataitemId(), NBQALogger.getContentType(id), mapLevelToType(level), cityStore.getContentUrl(id), cityStore.getContentStatus(id), cityStore.getContentPath(id));
		}
	}

	private void logDownloadResult(int level, DataItemIdentifier id, byte status) {
		if (BuildConfig.QA_LOGGING && (level != PRELOAD_LEVEL || BuildConfig.QA_LOGGING_VERBOSE)) {
			NBQALogger.logEnhancedContentDownloadResult(id.hasNoDataitemId() ? id.getDatasetId() : id.getDataitemId(), NBQALogger.getContentType(id), mapLevelToType(level), cityStore.getContentUrl(id), cityStore.getContentStatus(id), status);
		}
	}

	@Override
	public void cancelRequests(DataItemIdentifier params[]) {
		// A single-element array reused for each identifier, because the queue and backend calls
		// take arrays of dataset ids.
		String p[] = new String[1];
		Hashtable decompressTypes = new Hashtable();
		for (int i = 0; i < params.length; ++i) {
			p[0] = params[i].getDatasetId();
			// A whole-dataset identifier cancels both levels and deletes that dataset's files in
			// its own backend. An item identifier cancels both levels and is collected by type,
			// skipping duplicates that are equal by equals().
			if (params[i].hasNoDataitemId()) {
				requestQueue.cancelItems(PRELOAD_LEVEL, p);
				requestQueue.cancelItems(ON_DEMAND_LEVEL, p);
				downloaders[params[i].getType()].removeFiles(p);
			} else {
				requestQueue.cancelItem(PRELOAD_LEVEL, p[0], params[i].getDataitemId());
				requestQueue.cancelItem(ON_DEMAND_LEVEL, p[0], params[i].getDataitemId());
				Byte typeInt = new Byte(params[i].getType());
				if (!decompressTypes.containsKey(typeInt)) {
					Vector v = new Vector();
					v.addElement(params[i]); 
					decompressTypes.put(typeInt, v);
				} else {
					Vector v = (Vector)decompressTypes.get(typeInt);
					if (v.contains(params[i])) {} else {
						v.addElement(params[i]);
					}
				}
			}
		}

		// Second pass: each backend receives all of its collected item identifiers in one
		// removeEntries call.
		if (decompressTypes.size() > 0) {
			Enumeration e = decompressTypes.keys();
			while (e.hasMoreElements()) {
				Byte typeInt = (Byte)e.nextElement();
				Vector v = (Vector)decompressTypes.get(typeInt);
				DataItemIdentifier identifiers[] = new DataItemIdentifier[v.size()];
				v.copyInto(identifiers);
				downloaders[typeInt.byteValue()].removeEntries(identifiers);
			}
		}
	}

	@Override
	public void removeFiles(final String datasetId[]) {
		// Only preload entries are cancelled here; queued on-demand entries for these datasets
		// stay. Files are then removed from all six backends.
		requestQueue.cancelItems(PRELOAD_LEVEL, datasetId);
		for (byte i = 0; i < 6; ++i) {
			downloaders[i].removeFiles(datasetId);
		}
	}

	@Override
	public void cancelOnDemandRequests() {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "cancelOnDemandRequests()");	//$NON-NLS-1$
		requestQueue.cancelLevel(ON_DEMAND_LEVEL);
	}

	@Override
	public void cancelOnDemandTileRequests() {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "cancelOnDemandTileRequests()");	//$NON-NLS-1$
		// Cancels on-demand work for types 0, 1, 4 and 5 only. On-demand requests of types 2 and 3
		// keep running.
		requestQueue.cancelDatatype(ON_DEMAND_LEVEL, (byte) 0);
		requestQueue.cancelDatatype(ON_DEMAND_LEVEL, (byte) 1);
		requestQueue.cancelDatatype(ON_DEMAND_LEVEL, (byte) 4);
		requestQueue.cancelDatatype(ON_DEMAND_LEVEL, (byte) 5);
	}

	@Override
	public void cancelPreloadRequests() {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "cancelPreloadRequests()");	//$NON-NLS-1$
		requestQueue.cancelLevel(PRELOAD_LEVEL);
	}

	@Override
	public void cancelItems(final String datasetIds[]) {
		requestQueue.cancelItems(PRELOAD_LEVEL, datasetIds);
		requestQueue.cancelItems(ON_DEMAND_LEVEL, datasetIds);
	}

	@Override
	public void cancelAllRequests() {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "cancelAllRequests()");	//$NON-NLS-1$
		requestQueue.closeStreams();
	}

	@Override
	public void pauseDownloadByType(final byte type) {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "pauseDownloadByType:"+type);
		requestQueue.pauseDatatype(type);
	}

	@Override
	public void pauseDownload() {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "pauseDownload()");	//$NON-NLS-1$
		requestQueue.pause();
	}

	@Override
	public void resumeDownload() {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "resumeDownload()");	//$NON-NLS-1$
		requestQueue.resume();
	}

	@Override
	public boolean isQueued(DataItemIdentifier param) {
		return requestQueue.hasRequest(param);
	}	

	@Override
	public void processAllRequests() {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "processAllRequests()");	//$NON-NLS-1$
		// Resets the non-city filter, so later on-demand requestData2 calls are no longer
		// restricted.
		nonCityOnly = false;
		requestQueue.processLevel(PRELOAD_LEVEL);
	}

	@Override
	public void processOnDemandRequestsOnly() {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "processOnDemandRequestsOnly()");	//$NON-NLS-1$
		nonCityOnly = false;
		requestQueue.processLevel(ON_DEMAND_LEVEL);
	}

	@Override
	public void processOnDemandNonCityRequestsOnly() {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "processOnDemandNonCityRequestsOnly()"); //$NON-NLS-1$
		nonCityOnly = true;
		requestQueue.processLevel(ON_DEMAND_LEVEL);
	}

	@Override
	public boolean isPreloadIdle() {
		return !requestQueue.hasLevel(PRELOAD_LEVEL);
	}

	@Override
	public boolean isOnDemandIdle() {
		return !requestQueue.hasLevel(ON_DEMAND_LEVEL);
	}

	@Override
	public boolean isIdle() {
		// Counts pending requests at every level, unlike the two per-level idle checks.
		return requestQueue.pendingCount() == 0;
	}

	@Override
	public void initialize() {
		startStorageCheck();
	}

	@Override
	public void masterClear() {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "masterClear(): cancel requests and delete all stored data");	//$NON-NLS-1$
		// Streams are closed before each backend's clearAll, so no download is still writing while
		// stored data is wiped.
		requestQueue.closeStreams();
		for (byte i = 0; i < 6; ++i) {
			downloaders[i].clearAll();
		}
	}

	@Override
	public void destroy() {
		DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "destroy(): cancel all requests and destroy worker thread(s)");	//$NON-NLS-1$
		// Shutdown order: close streams, stop the queue, interrupt the storage check, then close
		// each backend.
		requestQueue.closeStreams();
		requestQueue.shutdown();
		interruptStorageCheck();
		for (byte i = 0; i < 6; ++i) {
			downloaders[i].close();
		}
	}

	@Override
	public String getPath(DataItemIdentifier params) {
		return downloaders[params.getType()].getPath(params);
	}

	/**
	 * Runs once: it flushes backends 0 and 3, then clears the field so that a later initialize can
	 * start a new check.
	 */
	private class StorageCheckThread extends Thread {
		public StorageCheckThread() {
			super("Storage Check Thread"); //$NON-NLS-1$
		}
		@Override
		public void run() {
			DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "Storage Check Thread: entering");	//$NON-NLS-1$
			try {
				downloaders[0].flush();
				downloaders[3].flush();
				DebugLog.logEnhancedDataManagerInfo(LOG_PREFIX + "Storage Check Thread: exiting "); //$NON-NLS-1$
			} catch (Exception e) {
				DebugLog.logEnhancedDataManagerWarning(e);
			}
			// Reached after a caught Exception as well, so a failed flush does not leave the field
			// set.
			clearStorageCheckThread();
		}
	} // end StorageCheckThread subclass

	/**
	 * Synchronized with the clear method, so repeated initialize calls start at most one check at
	 * a time.
	 */
	private synchronized void startStorageCheck() {
		if (storageCheckThread == null) {
			storageCheckThread = new StorageCheckThread();
			storageCheckThread.start();
		}
	}

	private synchronized void interruptStorageCheck() {
		if (storageCheckThread != null) {
			// Does not wait for the thread to end. The thread clears the field itself when run
			// returns.
			storageCheckThread.interrupt();
		}
	}

	private synchronized void clearStorageCheckThread() {
		storageCheckThread = null;
	}

	@Override
	public boolean isAvailable(DataItemIdentifier id) {
		// An item that is stored but queued again, for example after a size mismatch, is reported
		// as unavailable until the queue no longer holds it.
		return downloaders[id.getType()].exists(id) && !isQueued(id);
	}

	@Override
	public byte[] readBytes(DataItemIdentifier id) {
		return downloaders[id.getType()].readBytes(id);
	}

	@Override
	public DataChannel openChannel(DataItemIdentifier id) {
		return downloaders[id.getType()].openChannel(id);
	}

	@Override
	public long getTotalSize() {
		// Only the backends for types 4 and 1 are counted; the other four slots are left out of
		// the total.
		return
			downloaders[4].getTotalSize() +
			downloaders[1].getTotalSize();
	}
} // end the DataManager class
