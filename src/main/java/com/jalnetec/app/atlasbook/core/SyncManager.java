package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.sync.SyncData;
import com.jalnetec.ab.sync.SyncHandler;
import com.jalnetec.ab.sync.SyncInformation;
import com.jalnetec.ab.sync.SyncItem;
import com.jalnetec.ab.sync.SyncListener;
import com.jalnetec.ab.sync.SyncParameters;
import com.jalnetec.ab.sync.SyncStatusHandler;
import com.jalnetec.ab.sync.SyncStatusInformation;
import com.jalnetec.app.atlasbook.core.request.SyncResponseHolder;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.QALogUtility;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;
import com.jalnetec.nb.data.Place;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *
 * Sync a collection of items with this SyncListener. The items that need to be updated/deleted between
 * navbuilder client and server is done in this class.
 *
 */
public class SyncManager implements SyncListener {

	private SyncHandler syncHandler;

	final FavoritesSyncController owner;

	int recentCount;

	int favoriteCount;

	private Map caches; // <String, ContentStatusProvider>

	private int requestId;

	private StatusCallback resultCallback;

	/**
	 * @param owner The parent sync controller
	 * @param request_id The id reported back with every status
	 * @param callback Receives the sync status updates
	 */
	public SyncManager(FavoritesSyncController owner, int request_id, StatusCallback callback) {
		super();
		this.owner = owner;
		this.recentCount = 0;
		this.favoriteCount = 0;
		caches = null;
		requestId = request_id;
		resultCallback = callback;
		initCaches();
	}

	/**
	 * @param info The list of sync status information objects to check
	 * @return True if the server has a newer generation or the client has pending changes, false otherwise
	 */
	private boolean hasChanges(SyncStatusInformation[] info) {
		boolean generationResult = hasNewerGeneration(info);
		boolean dirtyResult = hasPendingItems();

		return generationResult || dirtyResult;
	}

	private void initCaches() {
		caches = new HashMap();
		caches.put("recents", new SearchCacheAdapter(owner));
		caches.put("favorites", new SavedPlaceStore(owner));
	}

	/**
	 * True if there are any dirty records to sync, false otherwise
	 */
	private boolean hasPendingItems() {
		ContentStatusProvider csp;
		boolean result = false;

		Collection values = caches.values();
		for (Iterator it = values.iterator(); it.hasNext();) {
			csp = (ContentStatusProvider) it.next();
			// A cache counts as pending when any of its total, downloaded or pending counts is
			// above zero, so one non-empty cache is enough to start a sync.
			boolean x = csp.getTotalCount() > 0 || csp.getDownloadedCount() > 0 || csp.getPendingCount() > 0;
			result = result || x;
		}

		return result;
	}

	/**
	 * @return The sync name (id) strings
	 */
	protected String[] getSyncNames() {
		String[] names = { "recents", "favorites" };
		return names;

	}

	/**
	 * Add the Place objects that were newly created on the client in the given cache
	 */
	protected int addNewPlaces(SyncData syncData, ContentStatusProvider cache, String cacheName) {
		int itemCount = 0;
		ArrayList ids = cache.getAvailableCities();
		for (int i = 0; i < ids.size(); i++) {
			Place place = (Place) ids.get(i);
			// The name is compared by reference, so only the literal "favorites" is tagged FAV;
			// any other string, including an equal but separately built one, logs as REC.
			QALogUtility.logDebug("ADD " + (cacheName == "favorites" ? "FAV" : "REC") + " from client: " + "id: " + place.getId());
			QALogUtility.logDebug("ADD " + place.getName() + " " + Utilities.getAddressLinesDefault(place.getLocation()));
			Logger.debug(this, "SYNC: " + place.getName() + " " + Utilities.getAddressLinesDefault(place.getLocation()));
			// The trailing true marks the item as newly created on the client; addUpdatedPlaces
			// passes false for the same constructor.
			syncData.addSyncItem(new SyncItem(place, "" + place.getId(), place.getClientModTime(), true));
			itemCount++;
		}
		return itemCount;
	}

	/**
	 * Collects the client changes of both caches and starts the sync request
	 */
	protected void startSync() {

		// Get the last generation seen by client
		long recentLastGen = AppSettings.getInstance(UiEngine.getInstance().getContext()).getRecentLastGen();
		long favoriteLastGen = AppSettings.getInstance(UiEngine.getInstance().getContext()).getFavoriteLastGen();

		long recentLastSyncId = AppSettings.getInstance(UiEngine.getInstance().getContext()).getRecentLastId();
		long favoriteLastSyncId = AppSettings.getInstance(UiEngine.getInstance().getContext()).getFavoriteLastId();

		// Initialize recents and favorites
		SyncData sc1 = new SyncData("recents", recentLastGen, recentLastSyncId);
		SyncData sc2 = new SyncData("favorites", favoriteLastGen, favoriteLastSyncId);
		SyncData[] syncData = { sc1, sc2 };

		// Get new entries on client if any
		int itemCount;
		// Recents are collected into sc1 and favorites into sc2, in the order new, deleted, then
		// updated; the running counts are what finishSync later reports.
		itemCount = addNewPlaces(sc1, (ContentStatusProvider) caches.get("recents"), "recents");
		recentCount += itemCount;

		// Get deleted entries on client if any
		itemCount = addDeletedItems(sc1, (ContentStatusProvider) caches.get("recents"), "recents");
		recentCount += itemCount;

		// Get dirty entries on client if any
		itemCount = addUpdatedPlaces(sc1, (ContentStatusProvider) caches.get("recents"), "recents");
		recentCount += itemCount;

		// Get new entries on client if any
		itemCount = addNewPlaces(sc2, (ContentStatusProvider) caches.get("favorites"), "favorites");
		favoriteCount += itemCount;

		// Get deleted entries on client if any
		itemCount = addDeletedItems(sc2, (ContentStatusProvider) caches.get("favorites"), "favorites");
		favoriteCount += itemCount;

		// Get dirty entries on client if any
		itemCount = addUpdatedPlaces(sc2, (ContentStatusProvider) caches.get("favorites"), "favorites");
		favoriteCount += itemCount;

		// Start request using the owner context
		syncHandler = SyncHandler.getHandler(this, owner.appServices.getNbContext());
		owner.syncHandler = syncHandler;

		syncHandler.startRequest(new SyncParameters(syncData));
	}

	/**
	 * @param syncTypes The array of sync sets that were updated/changed
	 */
	protected void finishSync(Integer[] syncTypes) {
		SyncResponseHolder responseHolder = new SyncResponseHolder();
		responseHolder.setStartIndex(favoriteCount);
		responseHolder.setEndIndex(recentCount);
		responseHolder.setIds(syncTypes);
		// Status 6 is the final sync result; the array holds 0 followed by the response holder.
		resultCallback.handleStatus(requestId, StatusCallback.STATUS_RESULT, new Object[] { 0, responseHolder });
		// The counts are cleared only after being reported, so the next sync session starts from
		// zero. For example, 2 new and 1 deleted recent report recentCount 3, then reset.
		favoriteCount = recentCount = 0;
	}

	/**
	 * @param info The sync status information received from the server
	 * @return True if there is a new generation for recents and/or favorites, false otherwise
	 */
	protected boolean hasNewerGeneration(SyncStatusInformation[] info) {
		boolean recentsNewer = false;
		boolean favoritesNewer = false;

		SyncStatusInformation item;

		for (int i = 0; i < info.length; i++) {
			item = info[i];

			if (item.getSyncName().trim().equalsIgnoreCase("recents")) { // #0
				// Only a generation strictly greater than the stored last generation counts as
				// newer; an equal generation does not trigger a sync.
				recentsNewer = item.getSyncGeneration() > AppSettings.getInstance(UiEngine.getInstance().getContext()).getRecentLastGen();
			}
			else if (item.getSyncName().trim().equalsIgnoreCase("favorites")) { // #1
				favoritesNewer = item.getSyncGeneration() > AppSettings.getInstance(UiEngine.getInstance().getContext()).getFavoriteLastGen();
			}
			else {
				// Any sync name other than recents or favorites throws, so the server may only
				// report these two sets.
				throw new IllegalArgumentException("Method not implemented yet!");
			}
		}

		return recentsNewer || favoritesNewer;
	}

	/**
	 * Add the list of IDs that were deleted on the client from the given cache
	 */
	protected int addDeletedItems(SyncData syncData, ContentStatusProvider cache, String cacheName) {
		String id;
		int itemCount = 0;

		ArrayList ids = cache.getSelectedCities();
		for (int i = 0; i < ids.size(); i++) {
			id = (String) ids.get(i);
			QALogUtility.logDebug("DEL  " + (cacheName == "favorites" ? "FAV" : "REC") + " from client: " + "id: " + id);
			// Deleted entries carry only the id, with no Place attached.
			syncData.addSyncItem(new SyncItem(id));
			itemCount++;
		}
		return itemCount;
	}

	/**
	 * Add the Place objects that were modified on the client in the given cache
	 */
	protected int addUpdatedPlaces(SyncData syncData, ContentStatusProvider cache, String cacheName) {
		Place place;
		String id;
		int itemCount = 0;

		HashMap cityMap = cache.getCityStatusMap();
		Set keys = cityMap.keySet();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			id = (String) iter.next();
			place = (Place) cityMap.get(id);
			QALogUtility.logDebug("UPD " + (cacheName == "favorites" ? "FAV" : "REC") + " from client: " + "id: " + id);
			QALogUtility.logDebug("UPD " + place.getName() + " " + Utilities.getAddressLinesDefault(place.getLocation()));
			Logger.debug(this, "SYNC: " + place.getName() + " " + Utilities.getAddressLinesDefault(place.getLocation()));
			syncData.addSyncItem(new SyncItem(place, id, place.getClientModTime(), false));
			itemCount++;
		}

		return itemCount;
	}

	@Override
	public void onRequestCancelled(NBHandler source) {
		Logger.info(this, source.getClass().getName() + "Sync request cancelled");
		resultCallback.handleStatus(requestId, StatusCallback.STATUS_CANCELLED, null);
	}

	@Override
	public void onRequestComplete(NBHandler source) {
		Logger.info(this, source.getClass().getName() + "Sync  request complete");
		resultCallback.handleStatus(requestId, StatusCallback.STATUS_COMPLETE, null);
	}

	@Override
	public void onRequestError(NBException e, NBHandler source) {
		// Errors are reported with status 3 and the arguments 0 and the exception, the same shape
		// PoiSearchTask uses for its search errors.
		Object[] args = { Integer.valueOf(0), e };
		resultCallback.handleStatus(requestId, StatusCallback.STATUS_ERROR, args);
	}

	@Override
	public void onRequestProgress(int progress, NBHandler source) {
		Logger.info(this, "onRequestProgress callback" + progress);
		resultCallback.handleStatus(requestId, StatusCallback.STATUS_PROGRESS, new Object[] { Integer.valueOf(progress) });
	}

	@Override
	public void onRequestStart(NBHandler source) {
		Logger.info(this, source.getClass().getName() + "Sync  start");
		resultCallback.handleStatus(requestId, StatusCallback.STATUS_START, null);
	}

	@Override
	public void onRequestTimedOut(NBHandler source) {
		Logger.info(this, source.getClass().getName() + "Sync time out");
		resultCallback.handleStatus(requestId, StatusCallback.STATUS_TIMEOUT, null);
	}

	@Override
	public void onStatusUpdate(SyncStatusInformation[] syncInfo, SyncStatusHandler status) {
		// See if the server has a newer generation or the client has pending changes
		Logger.debug(this, this.getClass() + " onStatusUpdate");
		// A newer server generation or local pending items continues the session with startSync;
		// otherwise it ends at once with an empty type list.
		if (hasChanges(syncInfo)) {
			// Yes: the sync session continues
			startSync();

		}
		else {
			// No: nothing to sync
			finishSync(new Integer[0]);
		}
	}

	@Override
	public void onSync(SyncInformation[] syncInfo, SyncHandler status) {
		boolean result;

		ArrayList syncTypes = new ArrayList();
		try {
			Logger.debug(this, "OnSync");
			// Refresh the cache status info
			for (Iterator it = caches.values().iterator(); it.hasNext();) {
				((ContentStatusProvider) it.next()).refresh();
			}

			// Apply the changes based on the SyncInformation
			for (int i = 0; i < syncInfo.length; i++) {
				// Unlike the status check, the names here are matched exactly, with no trimming or
				// case folding.
				if (syncInfo[i].getName().equals("recents")) {
					RecentsSyncTask task = new RecentsSyncTask(this, syncInfo[i]);
					result = task.execute();
					if (result) {
						// Type 0 stands for recents and 1 for favorites, added only when that
						// set's sync reports success.
						syncTypes.add(Integer.valueOf(0));
					}
				}
				else if (syncInfo[i].getName().equals("favorites")) {
					FavoritesSync sync = new FavoritesSync(this, syncInfo[i]);
					if (sync.sync()) {
						syncTypes.add(Integer.valueOf(1));
					}
				}
				else {
					throw new IllegalArgumentException();
				}
			}

		}
		finally {
			// Runs in finally so the listener always gets the final status, even when a task
			// throws or an unknown name is met; only the types finished before the failure are
			// reported.
			finishSync((Integer[]) syncTypes.toArray(new Integer[0]));

		}

	}

}
