/*
 * Caches the last network-based location, its timestamp, and the cell and Wi-Fi snapshot it was
 * taken with, in one shared instance. hasCellIDWifiChanged compares a new snapshot against the
 * stored cell and Wi-Fi list to decide whether the cache still matches. It can overwrite the
 * stored Wi-Fi list but never the cell, which only setNetworkLocationCellInfo replaces. clear
 * returns everything to the empty state.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.pal.location.NBLocation;
import com.jalnetec.pal.telephony.AbstractNetworkType;
import com.jalnetec.pal.telephony.CDMANetwork;
import com.jalnetec.pal.telephony.GSMNetwork;
import com.jalnetec.pal.wifi.IWifiNetwork;

import java.util.Vector;

public class LastNetworkLocation {
	private Vector wifiInfo = null;

	private AbstractNetworkType cellInfo = null;

	private NBLocation lastLocation = null;
	
	private long lastLocationTime = 0;
	
	private static LastNetworkLocation instance = null;

	/**
	 * A missing cell on either side counts as changed; otherwise the cell ID, NID and SID must all
	 * match.
	 */
	private boolean cdmaCellChanged(CDMANetwork cell, CDMANetwork oldCell) {
		if (cell == null || oldCell == null) {
			return true;
		}

		if (cell.getCellID() != oldCell.getCellID()) {
			return true;
		}

		if (cell.getNID() != oldCell.getNID()) {
			return true;
		}

		if (cell.getSID() != oldCell.getSID()) {
			return true;
		}

		return false;
	}

	/**
	 * Applies the same rule for GSM: a missing cell counts as changed, and otherwise the cell ID,
	 * LAC, MNC and MCC must all match.
	 */
	private boolean gsmCellChanged(GSMNetwork cell, GSMNetwork oldCell) {
		if (cell == null || oldCell == null) {
			return true;
		}

		if (cell.getCellID() != oldCell.getCellID()) {
			return true;
		}

		if (cell.getLAC() != oldCell.getLAC()) {
			return true;
		}

		if (cell.getMNC() != oldCell.getMNC()) {
			return true;
		}

		if (cell.getMCC() != oldCell.getMCC()) {
			return true;
		}

		return false;
	}

	/**
	 * Compares with the wifiInfo field, not the oldwifiInfo parameter, for null and size checks; a
	 * null list on either side returns false. It returns true as soon as an old MAC address is
	 * missing from the new list, and false when every one is found.
	 */
	private boolean wifiChanged(Vector wifiInfoNew, Vector oldwifiInfo) {
		boolean changed = false;
		if (wifiInfoNew != null && wifiInfo != null) {
			if (wifiInfoNew.size() == wifiInfo.size()) {
				for (int i = 0, size = wifiInfo.size(); i < size; i++) {
					IWifiNetwork bss = (IWifiNetwork) oldwifiInfo.elementAt(i);
					changed = true;

					for (int j = 0; j < wifiInfoNew.size(); j++) {
						IWifiNetwork bssNew = (IWifiNetwork) wifiInfoNew.elementAt(j);

						String a1 = bss.getMACAddress();
						String a2 = bssNew.getMACAddress();

						if (a1.compareTo(a2) == 0) {
							changed = false;
						}
					}

					if (changed) {
						return changed;
					}
				}

				return false;
			}

			// Lists of different lengths always count as changed, for example 3 networks now
			// against 2 stored.
			changed = true;
		}

		return changed;
	}

	public static LastNetworkLocation getInstance() {
		if (instance == null) {
			instance = new LastNetworkLocation();
		}
		
		return instance;
	}
	
	public void clear() {
		wifiInfo = null;
		cellInfo = null;
		lastLocation = null;
		lastLocationTime = 0;
	}
	
	public NBLocation getLastLocation() {
		return lastLocation;
	}
	
	public long getLastLocationTime() {
		return lastLocationTime;
	}
	
	/**
	 * Returns false only when both cells are present, of the same kind and identical, and the
	 * Wi-Fi check finds no change. If the new Wi-Fi list is null while a list was stored, the
	 * stored list is cleared and true is returned without comparing cells.
	 */
	public boolean hasCellIDWifiChanged(AbstractNetworkType newCellInfo, Vector newWifiInfo) {
		boolean log = true;

		if (newWifiInfo == null && wifiInfo != newWifiInfo) {
			wifiInfo = newWifiInfo;
		} else if (!((newCellInfo == null && cellInfo != newCellInfo)
				|| (newCellInfo != null && cellInfo == null))) {
			// both cells are null or both are present
			if (CDMANetwork.class.isInstance(newCellInfo)) {
				// A stored cell of the other kind is passed as null, so a switch between CDMA and
				// GSM reports a change.
				log = cdmaCellChanged((CDMANetwork) newCellInfo, cellInfo instanceof CDMANetwork ? (CDMANetwork) cellInfo : null);
				
				if (!log) {
					log = wifiChanged(newWifiInfo, wifiInfo);
				}
			} else {
				log = gsmCellChanged((GSMNetwork) newCellInfo, cellInfo instanceof GSMNetwork ? (GSMNetwork) cellInfo : null);
				
				if (!log) {
					log = wifiChanged(newWifiInfo, wifiInfo);
				}
			}
		}

		return log;
	}

	/**
	 * Stamps the wall-clock time in milliseconds when the location is stored. getLastLocationTime
	 * reads 0 before the first call here and after clear.
	 */
	public void setLastLocation(NBLocation lastLocation) {
		this.lastLocation = lastLocation;
		lastLocationTime = System.currentTimeMillis();
	}
	
	public void setNetworkLocationCellInfo(AbstractNetworkType cellInfo) {
		this.cellInfo = cellInfo;
	}
	
	public void setWifiInfo(Vector wifi) {
		wifiInfo = wifi; 
	}	
}
