package sdk;

import com.jalnetec.nb.NBException;
import com.jalnetec.pal.store.IFileFactory;
import com.jalnetec.pal.store.NBFileOperationException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Keeps day/night material files on disk, downloading a missing one and then deleting the layer's
 * other files.
 */
public class MaterialManager implements RequestController, DownloadItemListener{
	
	/** The file factory where we load, save and search for material files. */
	private IFileFactory fileFactory;
	
	/** The context of the tile map. The object provides a way to translate
	 * "day", "night" to actual filename phrase.*/
	private StorageContext config;
	
	/** A map which keeps ConfigEntry with "day", "night" as key
	 * There are only two records at most*/
	private Hashtable memoryItems;
	
	/** Downloads in progress, keyed by layer id. */
	private Hashtable pendingDownloads;

	/** The downloader, created on first use. */
	private DownloadManager2 downloadManager;
	
	
	private static final String LOG_PREFIX = "[Material Manager ] ";
	
	/**
	 * Called after a material has been saved: drops the pending entry of the
	 * layer and removes the layer's other files.
	 */
	private void clearStaleFiles(String layerId, ConfigEntry item){
		
		MaterialDownloadItem pendingItem = (MaterialDownloadItem)pendingDownloads.get(layerId);
		
		// This is to verify that we have removed the layerId from pendingDownloads
		if( pendingDownloads.remove(layerId) != null ) {
			if( downloadManager != null )
				downloadManager.removeItem(pendingItem);
		}
		
		String itemLayerIdPath = config.buildSubPath(layerId);
		String[] itemFiles = this.fileFactory.list(itemLayerIdPath);
		
		String validHashName = "";
		if (item != null) {
			validHashName = config.getItemKey(item);
		}
		
		for (int i=0; i < (itemFiles != null?itemFiles.length:0); i++) {
		    // Only plain files whose name differs from the current item's key, ignoring case and
		    // surrounding spaces, are deleted.
		    if (!fileFactory.isDirectory(itemFiles[i]) && !itemFiles[i].trim().equalsIgnoreCase(validHashName.trim())) {
		        String filePath = config.buildPath(layerId, itemFiles[i]);
			    this.fileFactory.removeFile(filePath);
		    }
		}
	}

	/** Lets the save listener log a warning. */
	static void warn(MaterialManager manager, Object message) {
		manager.logWarning(message);
	}
	
	private StringHolder loadMaterial(String layerId) {
		
		// Returns null unless execute or isSupported has cached the entry for this mode and its
		// file still exists.
		ConfigEntry item = (ConfigEntry) memoryItems.get(layerId);
		StringHolder result = null;
		
		if(item == null ) {
			logError("Material: " + layerId + " is not in memory." );
		} else {
			String path = config.buildItemPath(item);
			if( this.fileFactory.hasFile(path))
				result = new StringHolder(path);
			else
				logError("Tried to get " + path + " but failed.");
		}
		return result;
	} 
	
	public MaterialManager(StorageContext config) {
		// A connection handler, file factory and base path are all required; each is used later
		// without a null check.
		if( config.getConnectionHandler() == null ||
				config.getFileFactory() == null || config.getBasePath() == null)
			throw new IllegalArgumentException();
		this.config = config;
		this.fileFactory = config.getFileFactory();
		memoryItems = new Hashtable();
		pendingDownloads = new Hashtable();
	}
	
	private void logVerbose(Object message) {
		DebugLog.logUnifiedMapInfo(LOG_PREFIX + message);
	}
	private void logWarning(Object message) {
		DebugLog.logUnifiedMapError(LOG_PREFIX + message);
	}
	private void logError(Object message) {
		DebugLog.logUnifiedMapWarning(LOG_PREFIX + message);
	}
	
	protected InputStream decompressStream(InputStream in) 
	{
		// The stream begins with a 4-byte little-endian header that is read and skipped before
		// zlib data starts; e.g. bytes 01 00 00 00 give 1.
		byte[] ib = new byte[4];
		int timeStap = 0;
		InputStream zis = null;

		try {
			in.read(ib, 0, 4);
			for (int i = ib.length - 1; i >= 0; --i)
				timeStap = (timeStap << 8) + (ib[i] & 0xFF);
			zis = NBInternal.getInstance().getPlatform().getZInputStream(in, false);
			return new DataInputStream(zis);
		} 
		catch (IOException ie) 
		{
			logWarning("Decode NBM file failure!");
			logWarning(ie);
			throw new NBFileOperationException(
					NBFileOperationException.FSYS_UNZIP_READ_ERROR,
					"extract zlib failed"
					,ie);
		}
	}	

	/** Returns the day material after previous call of execute (at least 
	 * the first time execute method returns onResult call) .
	 */
	@Override
	public StringHolder getResult() {
		return loadMaterial("day");
	}



	@Override
	public void execute(ConfigEntry item, Callback callback) {
		// A version of -1 is rejected, along with any missing field.
		if( item == null || item.getServerUrl() == null || item.getVersion() == -1 ||
				item.getTodMode() == null || item.getDataset() == null)
			throw new IllegalArgumentException();
		
		// A cached file is returned at once without a download; otherwise the item is queued and
		// the callback fires when the stream arrives.
		if (isSupported(item)) {
			String downloadedItemPath = config.buildItemPath(item);
			if (callback != null) {
				callback.onResult(new StringHolder(downloadedItemPath));
			}
		}
		else
		{
			MaterialDownloadItem newTxn = new MaterialDownloadItem(item, callback, this);

			// Keyed by time-of-day mode, so a second request for the same mode replaces the
			// pending entry.
			pendingDownloads.put(newTxn.layerId, newTxn);
			if (downloadManager == null)
				ensureDownloadManager();
			downloadManager.addItem(newTxn);
		}


	}
	
	public boolean isPending(String layerId) {
		return pendingDownloads.get(layerId) != null;
	}

	/*
	 * Return true when the item exists in local cache 
	 */
	@Override
	public boolean isSupported(ConfigEntry item) {
		String materialPath = config.buildItemPath(item);
		boolean supported = true;

		if (fileFactory.hasFile(materialPath)) {
			long materialSize = fileFactory.getFileSize(materialPath);

			if (materialSize > 0) {
				logVerbose("successfully loading " + materialPath);
				memoryItems.put(item.getTodMode(), item);
			} else {
				supported = false;
				logVerbose("try to load " + materialPath +", but failed.");
			}
		} else {
			supported = false;
			logVerbose("try to load " + materialPath +", but failed.");
		}
		return supported;
	}

	/** Returns the night material after previous call of execute (at least 
	 * the first time execute method returns onResult call) .
	 */
	@Override
	public StringHolder getLastResult() {
		return loadMaterial("night");
	}

	@Override
	public void cancel() {
		
		// Cancelling deletes the whole material base directory; it does not stop downloads in
		// progress.
		String materialBasePath = config.getBasePath();
		fileFactory.deleteDir(materialBasePath, null);
	}

	@Override
	public void reset() {
		// After reset the next execute creates a new downloader.
		if (downloadManager != null)
			downloadManager.destroy();
		downloadManager = null;
	}
	
	protected void ensureDownloadManager() {
		if(downloadManager == null) {
			// A single downloader with one connection slot.
			downloadManager = new DownloadManager2(config.getConnectionHandler(), 
					null, 1);
		} else {
			logError("We already have a running downloadManager here.");
		}
	}

	@Override
	public String onBuildDownloadItemUrl(ServiceRequest txn) {
		MaterialDownloadItem item = (MaterialDownloadItem) txn;
		return item.url;
	}

	@Override
	public void onDownloadItemError(int serviceType, ServiceRequest txn,	NBException exception){
		MaterialDownloadItem errorItem = (MaterialDownloadItem) txn;
		pendingDownloads.remove(errorItem.layerId);
		if(errorItem.resultCallback != null)
			errorItem.resultCallback.onError(exception);
	}

	@Override
	public void onDownloadItemProcessed(int serviceType, ServiceRequest txn,
			int status) {
		MaterialDownloadItem txnActiveItem = (MaterialDownloadItem) txn;

		switch (status) {
		case 0:
			logVerbose("Tile - " + txn + " layerId:" + txnActiveItem.layerId + " was successfully downloaded.");
			break;
		case 1:
			logVerbose("Tile - " + txn + " layerId:" + txnActiveItem.layerId + " was failed.");
			break;
		case 2:
			logVerbose("Tile - " + txn + " layerId:" + txnActiveItem.layerId + " was canceled.");
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onDownloadItemStreamAvailable(int serviceType, ServiceRequest txn,
			InputStream in) {
		MaterialDownloadItem pendingItem = (MaterialDownloadItem) txn;
		// Removed before saving so a failed save does not leave the mode marked as pending.
		pendingDownloads.remove(pendingItem.layerId);
		String destinationPath = null;
		
		String itemLayerIdPath = config.buildSubPath(pendingItem.layerId);
		if( this.fileFactory.hasFile(itemLayerIdPath) == false )
			this.fileFactory.mkDirs(itemLayerIdPath);

		boolean success = true;
		destinationPath = config.buildItemPath( pendingItem.item);
		
		Vector errorVector = new Vector();
		FileOperationListener2 saveFileListener = new FileOperationListener2(this, errorVector);
		// The save listener adds failures to errorVector, which is empty on success.
		fileFactory.saveStreamToFile(destinationPath, this.decompressStream(in), saveFileListener);
		if( errorVector.size() == 0 ) {
			// The cache is updated before stale files are cleared so the new file's name is the
			// one kept.
			memoryItems.put(pendingItem.item.getTodMode(), pendingItem.item);		// cache the info into memory
			clearStaleFiles(pendingItem.item.getTodMode(), pendingItem.item);
			StringHolder result = new StringHolder(destinationPath);
			if( pendingItem.resultCallback != null ) {
				pendingItem.resultCallback.onResult(result);
			}
		} else {
			// Only the first recorded file error is translated and reported to the callback.
			NBFileOperationException exception = (NBFileOperationException) errorVector.elementAt(0);
			success = false;
			int errorCode = NBException.translateFileOperationErrorCode(exception
					.getErrorCode());
			NBException nbException = new NBException(errorCode, exception
					.getMessage(), exception.getInnerException());
			if( pendingItem.resultCallback != null )
				pendingItem.resultCallback.onError(nbException);

			logWarning("Material with layerId = " + pendingItem.layerId + "can't be downloaded");
			DebugLog.logUnifiedMapErrorTrace(exception);
		}
		
		return success;
	}

	/**
	 * One queued material download; its layer id is the item's time-of-day mode.
	 */
	private static class MaterialDownloadItem extends ServiceRequest {
		
		final String url;
		final String layerId;	// the value is likely "day", "night"
		final Callback resultCallback; //this resultCallback is called back by MaterialManager.
		final ConfigEntry item;
		
		public MaterialDownloadItem(ConfigEntry item, Callback callback,
				DownloadItemListener downloadListener) {
			super(item.getVersion());
			this.url = item.getServerUrl();
			this.layerId = item.getTodMode();
			this.resultCallback = callback;
			// callback goes to the download framework (this manager); resultCallback is the caller's
			// result callback.
			this.callback = downloadListener;
			this.item = item;
		}
		
	}
}
