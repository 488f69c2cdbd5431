/*
 * Keeps a lazily created shared list of recently seen cell towers. Each entry is an
 * NBCellTowerCacheItem holding a network object, a score (mCount) and a last-update time.
 * setCurrentTower sends a CDMA or GSM reading to its update routine. That routine smooths the
 * signal of a matching entry and raises its score, while other entries lose score and are dropped
 * when spent or stale. An unmatched reading is appended as a new entry, and destroy empties the
 * list and clears the shared instance.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.telephony.AbstractNetworkType;
import com.jalnetec.pal.telephony.CDMANetwork;
import com.jalnetec.pal.telephony.GSMNetwork;

import java.util.Vector;

public class NBCellTowerCache {
	/**
	 * Holds NBCellTowerCacheItem entries in insertion order; getTowers hands out this same Vector,
	 * so callers see and can change the live cache.
	 */
	private Vector towers = new Vector();
	private static NBCellTowerCache instance = null;
	/**
	 * An entry not refreshed for more than 300000 ms is dropped the next time a different tower is
	 * reported.
	 */
	private static final int MAX_AGE_MS = 300 * 1000; // 5 min
	/**
	 * Weight of a new reading in the smoothed signal strength; the stored value keeps 0.8 of its
	 * weight.
	 */
	private static final float NEW_SIGNAL_WEIGHT = 0.2f;
	
	/**
	 * After destroy, the next call builds a new, empty instance.
	 */
	public static NBCellTowerCache getInstance() {
		if (instance == null) {
			instance = new NBCellTowerCache();
		}
		return instance;
	}
	
	/**
	 * A reference already held keeps an empty cache that getInstance no longer returns.
	 */
	public synchronized void destroy() {
		if (towers != null) {
			towers.removeAllElements();
		}
		instance = null;
	}
	
	public Vector getTowers() {
		return towers;
	}
		
	/**
	 * A null tower is ignored, and a type other than CDMA or GSM changes nothing.
	 */
	public void setCurrentTower(AbstractNetworkType tower) {
		if (tower == null || towers == null) {
			return;
		}
		if (CDMANetwork.class.isInstance(tower)) {
			updateCdmaTower((CDMANetwork) tower);
		} else if (GSMNetwork.class.isInstance(tower)) {
			updateGsmTower((GSMNetwork) tower);
		}
	}
	
	/**
	 * A matching entry gets a smoothed signal, +10 score and a new timestamp. Other entries lose 2
	 * and are removed when the score reaches 0 or they are stale. An unmatched reading is appended
	 * with score 10.
	 */
	private void updateGsmTower(GSMNetwork newtower) {
		int index = 0;
		boolean bMatched = false;
		for (index = 0; index < towers.size(); index++) {
			NBCellTowerCacheItem item = (NBCellTowerCacheItem) towers.elementAt(index);
			if (!GSMNetwork.class.isInstance(item.mNetwork)) {
				return;
			}
			GSMNetwork oldtower = (GSMNetwork) item.mNetwork;
			if (oldtower.getLAC() == newtower.getLAC() && 
				oldtower.getMCC() == newtower.getMCC() &&
				oldtower.getCellID() == newtower.getCellID() &&
				oldtower.getMNC() == newtower.getMNC()) {
				// Example: old -70 and new -90 give -56 + -18 = -74; the int cast truncates toward
				// zero, so -74.6 would become -74.
				oldtower.setSignalStrength(
					(int) (oldtower.getSignalStrength() * (1 - NEW_SIGNAL_WEIGHT) + newtower.getSignalStrength() * NEW_SIGNAL_WEIGHT)
				);
                item.mLastUpdatedTime = System.currentTimeMillis();
                item.mCount += 10;
				bMatched = true;
			} else {
				// A fresh entry at 10 survives four misses (8, 6, 4, 2) and is removed on the
				// fifth, when its score reaches 0.
				item.mCount -= 2;
				if (item.mCount <= 0 || 
					System.currentTimeMillis() - item.mLastUpdatedTime > MAX_AGE_MS) {
					towers.removeElementAt(index);
					// Stepping back keeps the element that slid into this slot from being skipped.
					index--;
				}
			}
		}
		
		if (!bMatched) { // add
			NBCellTowerCacheItem item = new NBCellTowerCacheItem();
			// The entry stores its own GSMNetwork built from the reading, so later smoothing
			// changes the cache's object rather than the caller's.
			item.mNetwork = new GSMNetwork(newtower.getMCC(), newtower.getMNC(), 
					newtower.getLAC(), newtower.getCellID(), newtower.getSignalStrength());
			item.mLastUpdatedTime = System.currentTimeMillis();
			item.mCount = 10;
			towers.addElement(item);
		}
	}
	
	/**
	 * Same scoring and eviction as the GSM path, with towers matched on NID, SID and cell ID.
	 */
	private void updateCdmaTower(CDMANetwork newtower) {
		int index = 0;
		boolean bMatched = false;
		for (index = 0; index < towers.size(); index++) {
			NBCellTowerCacheItem item = (NBCellTowerCacheItem) towers.elementAt(index);
			if (item == null || !CDMANetwork.class.isInstance(item.mNetwork)) {
				return;
			}
			CDMANetwork oldtower = (CDMANetwork) item.mNetwork;
			if (oldtower.getNID() == newtower.getNID() && 
					oldtower.getSID() == newtower.getSID()&&
					oldtower.getCellID() == newtower.getCellID()) {
				oldtower.setSignalStrength(
					(int) (oldtower.getSignalStrength() * (1 - NEW_SIGNAL_WEIGHT) + newtower.getSignalStrength() * NEW_SIGNAL_WEIGHT)
				);
                item.mLastUpdatedTime = System.currentTimeMillis();
                item.mCount += 10;
				bMatched = true;
			} else {
				item.mCount -= 2;
				if (item.mCount <= 0 || 
					System.currentTimeMillis() - item.mLastUpdatedTime > MAX_AGE_MS) {
					towers.removeElementAt(index);
					index--;
				}
			}
		}
		
		if (!bMatched) { // add
			NBCellTowerCacheItem item = new NBCellTowerCacheItem();
			item.mNetwork = new CDMANetwork(newtower.getSID(), newtower.getNID(), 
					newtower.getCellID(), newtower.getSignalStrength());
			item.mLastUpdatedTime = System.currentTimeMillis();
			item.mCount = 10;
			towers.addElement(item);
		}
	}
}
