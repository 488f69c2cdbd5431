/*
 * Declares, with no state or code of its own, what a download queue for data items must provide.
 * That covers queueing preload and on-demand requests, cancelling them by kind, item or dataset,
 * pausing and resuming downloads, and choosing which requests get processed. It also covers
 * reporting idleness, the initialize, masterClear and destroy calls, and reading stored items as a
 * path, bytes, a DataChannel or a total size.
 */
package sdk;

import com.jalnetec.nb.data.DataChannel;

/**
 * The download queue of enhanced content: preload and on-demand requests for data items, and
 * access to the items stored.
 */
public abstract class RequestQueue {
	public abstract void requestPreloadData(DataItemIdentifier params[]);

	public abstract void requestOnDemandData(DataItemIdentifier params[]);

	public abstract void cancelRequests(DataItemIdentifier params[]);

	public abstract void removeFiles(String datasetId[]);

	public abstract void cancelOnDemandRequests();

	public abstract void cancelOnDemandTileRequests();

	public abstract void cancelPreloadRequests();

	/**
	 * Unlike cancelRequests, which takes item identifiers, this method and removeFiles take
	 * dataset id strings.
	 */
	public abstract void cancelItems(String datasetIds[]);

	public abstract void cancelAllRequests();

	public abstract void pauseDownloadByType(byte type);

	public abstract void pauseDownload();

	public abstract void resumeDownload();

	public abstract boolean isQueued(DataItemIdentifier param);

	public abstract void processAllRequests();

	public abstract void processOnDemandRequestsOnly();

	public abstract void processOnDemandNonCityRequestsOnly();

	public abstract boolean isPreloadIdle();

	public abstract boolean isOnDemandIdle();

	public abstract boolean isIdle();

	public abstract void initialize();

	public abstract void masterClear();

	public abstract void destroy();

	public abstract String getPath(DataItemIdentifier params);

	public abstract boolean isAvailable(DataItemIdentifier id);

	public abstract byte[] readBytes(DataItemIdentifier id);

	public abstract DataChannel openChannel(DataItemIdentifier id);

	public abstract long getTotalSize();
}
