/*
 * Applies one "favorites" sync response from the server to the local favorites. sync first records
 * the local-to-server id mappings. It then either applies the server's add, update and delete
 * items, stores the response generation and marks every favorite consistent, or skips that work
 * when the server reports 200 or more places and local favorites exist. Home and work places go
 * through the HomeWorkManager and replace the local copy only when it is not newer. Other places
 * go through the favorite store. Each change that is applied increments the owner's favoriteCount.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.sync.SyncInformation;
import com.jalnetec.ab.sync.SyncItem;
import com.jalnetec.app.atlasbook.core.data.FavoritePlaceStore;
import com.jalnetec.app.atlasbook.core.data.HomeWorkManager;
import com.jalnetec.app.atlasbook.core.data.PlaceSerializer;
import com.jalnetec.app.atlasbook.core.data.SavedPlace;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.app.util.log.QALogUtility;
import com.jalnetec.nb.data.Place;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class FavoritesSync {

	/**
	 * Rejects any sync information whose name is not "favorites", ignoring case; a null syncInfo
	 * fails at getName with a NullPointerException.
	 */
	public FavoritesSync(SyncManager owner, SyncInformation syncInfo) {
		this.owner = owner;
    	this.syncInfo = null;
        if(!syncInfo.getName().equalsIgnoreCase("favorites")) {
        	throw new IllegalArgumentException();
        }
    	this.syncInfo = syncInfo;
    }
	final SyncManager owner;
	SyncInformation syncInfo;
	/**
	 * Persists the response's generation and id in AppSettings; it is only called after
	 * applyServerChanges has run.
	 */
	private void updateGeneration() {
		AppSettings.getInstance(UiEngine.getInstance().getContext()).setFavoriteLastGenAndId(syncInfo.getGeneration(), syncInfo.getId());
	}
	
	/**
	 * Each mapping pairs a local favorite id (key) with the server sync-item id (value), and each
	 * pair is marked synced in the favorite store.
	 */
	private void applyServerMappings() {
		Set entries = syncInfo.getClientServerMappings().entrySet(); 
		Iterator itr = entries.iterator();
		Map.Entry e = null;
		String localId = null;
		String syncItemId = null;
		while (itr.hasNext()) {
			e = (Map.Entry) itr.next();
			localId = (String) e.getKey();

			// Only a null key is skipped; any non-null key is passed on as a string.
			if (localId == null) {
				Logger.debug(this,"the local place id returned from server cannot be changed to a integer, please check it.");
				continue;
			}

			syncItemId = (String) e.getValue();
			UiEngine.getInstance().getChHelper().getFavoriteStore().markSynced(localId, syncItemId);
		}
	}

	private void applyServerChanges() {
		FavoritePlaceStore pr = UiEngine.getInstance().getChHelper().getFavoriteStore();
		HomeWorkManager hwm = UiEngine.getInstance().getChHelper().getHomeWorkManager();
		// getSyncCount is evaluated on every pass, and each item is handled independently of the
		// others.
		for(int i=0; i < syncInfo.getSyncCount(); i++) {
		SyncItem syncItem = syncInfo.getSyncItem(i);
		Place p = syncItem.getSyncPlace();

		// sync types: 1 = add, 2 = update, 3 = delete
		if(syncItem.getSyncType() == 1 || syncItem.getSyncType() == 2) {
		    QALogUtility.logDebug("FAV " + (syncItem.getSyncType() == 1 ? "ADD" : "UPD") + "  from server: " + "id: " + syncItem.getId());
		    QALogUtility.logDebug("FAV " + (syncItem.getSyncType() == 1 ? "ADD" : "UPD") + " : " + p.getName() + " " + Utilities.getAddressLinesDefault(p.getLocation()));


			// find out if we have already a favorite
			long oldId = UiEngine.getInstance().getChHelper().getFavoriteStore().findIdBySyncItemId(syncItem.getId());
			
			// The server's modified time is stamped as the client modification time before the
			// place is copied into the SavedPlace.
			p.setClientModTime(syncItem.getModifiedTime());
			SavedPlace saved = new SavedPlace(p);
			
			// Only the first phone number is kept, reformatted.
			if(p.getPhoneNumberCount() > 0) {
				saved.setPhoneNumber(Utilities.formatPhoneNumber(p.getPhoneNumber(0)));
			}
			
			// Home is record 1 and work record 2; the server copy wins when there is no local
			// record or the local clientModTime is not after the server time, e.g. local 100 vs
			// server 150 overwrites, local 200 vs server 150 keeps local and counts nothing.
			if(PlaceSerializer.isHomeName(p.getName())) {
				SavedPlace curHome = hwm.findRecordById(1);
				if(curHome ==null || curHome.getClientModTime() <=p.getServerModTime()) {
					int homeId = hwm.saveHomeOrWork(saved, (byte) 1);
					
					UiEngine.getInstance().getChHelper().getFavoriteStore().markSynced("" + homeId, syncItem.getId());
					owner.favoriteCount++;
				}
			} else if(PlaceSerializer.isWorkName(p.getName())) {
				SavedPlace curWork = hwm.findRecordById(2);
				if(curWork ==null || curWork.getClientModTime() <=p.getServerModTime()) {
					int workId = hwm.saveHomeOrWork(saved, (byte) 2);
					UiEngine.getInstance().getChHelper().getFavoriteStore().markSynced("" + workId, syncItem.getId());
					owner.favoriteCount++;
				}
			} else {
				
				try {
					// A linked favorite is updated in place; an unlinked one is inserted unless a
					// favorite with the same name and location already exists, in which case
					// continue skips it without linking or counting.
					if(oldId != -1) {
						pr.updateById(saved, oldId);
					} else {
						// insert if some one do not have one like that
						if(UiEngine.getInstance().getChHelper().getFavoriteStore().findIdByNameAndLocation(p.getName(), p.getLocation()) > 0) {
							continue;
						} else {
							oldId = UiEngine.getInstance().getChHelper().getFavoriteStore().insert(saved);
						}
					}
					
					// The local id, either existing or freshly inserted, is linked to the server
					// item and counted.
					UiEngine.getInstance().getChHelper().getFavoriteStore().markSynced("" + oldId, syncItem.getId());
					owner.favoriteCount++;
				} catch(ErrorCodeException ece) {
					Logger.debug(this, "Unable to persist to local db");
				}
			}
		} else if (syncItem.getSyncType() == 3) {
		    QALogUtility.logDebug("FAV DEL from server: id: " + syncItem.getId());
		    // Delete items may carry no place, so the place is only read for logging when present.
		    if (p != null) {
			QALogUtility.logDebug("FAV DEL: "
					      + p.getName() + " "
					      + Utilities.getAddressLinesDefault(p.getLocation()));
		    }
			long oldId = UiEngine.getInstance().getChHelper().getFavoriteStore().findIdBySyncItemId(syncItem.getId());
			// A delete for an item with no linked local favorite does nothing and is not counted.
			if (oldId != -1) {
			    UiEngine.getInstance().getChHelper().getFavoriteStore().deleteById(oldId);
			    owner.favoriteCount++;
			}
		} else {
			Logger.warn(this, "unexpected value, unkown action ");
		}
		
		}
	}
	/**
	 * Returns true when the server reports 200 or more places. For example, 250 places with 3
	 * local favorites applies only the mappings. 250 places with an empty store also applies
	 * changes, stores the generation and still returns true. 50 places applies everything and
	 * returns false.
	 */
	public boolean sync() {
		int countOfSyncItems = 0;
		boolean isMoreNeeded = false;
		// Mappings are applied on every path, before any server change, so server items already
		// link to local records when findIdBySyncItemId runs.
		applyServerMappings();
		countOfSyncItems = syncInfo.getServerPlacesCount();
		if (countOfSyncItems >= 200) {
			isMoreNeeded = true;
			// Check Favorite DB is empty or not.
			ArrayList<SavedPlace> allFav = UiEngine.getInstance().getChHelper().getFavoriteStore()
					.queryAll();
			if (allFav.size() == 0) {
				applyServerChanges();
				updateGeneration();
				// Favorites are marked consistent only after the generation is stored, on the same
				// paths that apply changes.
				UiEngine.getInstance().getChHelper().getFavoriteStore().markAllConsistent();
			}
			
		} else {
			applyServerChanges();

			updateGeneration();

			UiEngine.getInstance().getChHelper().getFavoriteStore().markAllConsistent();
		}
		return isMoreNeeded;
	}
	
	
	
}
