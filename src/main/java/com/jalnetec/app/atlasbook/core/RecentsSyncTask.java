/*
 * Applies a server sync result for the recents list to the local recents table. execute runs the
 * steps in a fixed order. First it adds, updates or deletes each sync item. Next it records the
 * server ids assigned to locally created places, then stores the new generation and id in
 * AppSettings. Last it marks every row consistent. The owner's recentCount goes up once for each
 * item that actually changed a local row.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.ab.sync.SyncInformation;
import com.jalnetec.ab.sync.SyncItem;
import com.jalnetec.app.util.ErrorCodeException;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.app.util.log.QALogUtility;
import com.jalnetec.nb.data.Place;

import java.util.Iterator;
import java.util.Map.Entry;

class RecentsSyncTask {
	final SyncManager owner;
	SyncInformation syncInfo;
	
	/**
	 * Throws IllegalArgumentException unless the sync information is named recents, compared
	 * ignoring case.
	 */
	public RecentsSyncTask(SyncManager c, SyncInformation syncInformation) {
		this.owner = c;
		this.syncInfo = null;
		if (!syncInformation.getName().equalsIgnoreCase("recents")) {
			throw new IllegalArgumentException();
		}
		this.syncInfo = syncInformation;
	}
	
	private void applySyncItems() {
		for (int i = 0; i < this.syncInfo.getSyncCount(); i++) {
			SyncItem item = this.syncInfo.getSyncItem(i);
			Place place = item.getSyncPlace();
			// sync types: 1 = add, 2 = update, 3 = delete
			if (item.getSyncType() == 1 || item.getSyncType() == 2) {
				QALogUtility.logDebug("REC " + (item.getSyncType() == 1 ? "ADD" : "UPD") + "  from server: id: "
						+ item.getId());
				QALogUtility.logDebug("REC " + (item.getSyncType() == 1 ? "ADD" : "UPD") + ": "
						+ place.getName() + " " + Utilities.getAddressLinesDefault(place.getLocation()));

				// Looks up the local row already linked to this server item. A result of -1 means
				// there is none, so an update falls back to inserting a new place.
				long res = UiEngine.getInstance().getChHelper().getRecentsTable().getPlaceIdBySyncItemId(item.getId());
				place.setClientModTime(item.getModifiedTime());
				try {
					if (res != -1) {
						UiEngine.getInstance().getChHelper().getRecentsTable().update(place, res);
					} else {
						res = UiEngine.getInstance().getChHelper().getRecentsTable().savePlaceWithOptions(place, false, true);
					}
					if (res != -1) {
						// Links the saved row to the server item id so that later updates and
						// deletes from the server can find it.
						UiEngine.getInstance().getChHelper().getRecentsTable().setSyncItemId("" + res, item.getId());
						this.owner.recentCount++;
					}
				} catch (ErrorCodeException e) {
					Logger.error(this, "Unable to persist to local db");
				}
			} else if (item.getSyncType() == 3) {
				QALogUtility.logDebug("REC DEL from server: id: " + item.getId());
				if (place != null)
					QALogUtility.logDebug("REC DEL: " + place.getName() + " "
							+ Utilities.getAddressLinesDefault(place.getLocation()));
				// Deleting an item that has no linked local row changes nothing and is not
				// counted.
				long res = UiEngine.getInstance().getChHelper().getRecentsTable().getPlaceIdBySyncItemId(item.getId());
				if (res != -1) {
					UiEngine.getInstance().getChHelper().getRecentsTable().deleteById(res);
					this.owner.recentCount++;
				}
			} else {
				Logger.warn(this, "unexpected value, unkown action ");
			}
		}
		
	}
	
	private void applyClientServerMappings() {		
		Iterator<Entry<String, String>> entries = this.syncInfo.getClientServerMappings().entrySet().iterator();
		while (entries.hasNext()) {
			Entry<String, String> e = entries.next();
			String key = e.getKey();
			// Entries with a null key are logged and skipped. For the rest, the key is the local
			// place id and the value is the server id it is linked to.
			if(key == null)
			{
				Logger.error(this, "the local place id returned from server cannot be changed to a integer, please check it.");
				continue;
			}
			UiEngine.getInstance().getChHelper().getRecentsTable().setSyncItemId(key, e.getValue());
		}
	}
	
	private void updateSyncGeneration() {
		AppSettings.getInstance(UiEngine.getInstance().getContext()).setRecentLastGenAndId(this.syncInfo.getGeneration(), this.syncInfo.getId());
	}
	
	/**
	 * Always returns false. markAllConsistent runs after all the writes above, so the rows they
	 * touched are included.
	 */
	boolean execute() {
		applySyncItems();
		applyClientServerMappings();
		updateSyncGeneration();
		UiEngine.getInstance().getChHelper().getRecentsTable().markAllConsistent();
		return false;
	}
}
