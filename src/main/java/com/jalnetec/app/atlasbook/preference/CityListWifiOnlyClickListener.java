/*
 * Acts on the positive button only. It sets connection option 0, shows the wifi help text,
 * refreshes storage info and redraws the list. Other buttons change nothing.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.alvedor.DROIDRAZR.R;

class CityListWifiOnlyClickListener implements android.content.DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.connectionOption = 0;
			activity.connectDescription.setText(R.string.IDS_CITIES_HELP_TEXT_WIFI);
			// This applies only on a fresh install where the user has not picked cities and no
			// disclaimer is needed. Selected cities with no downloaded data are then deselected,
			// with their checkboxes, and the select-all box and disclaimer state are resynced.
			if (AppSettings.getInstance(activity).isFreshInstall() && !AppSettings.getInstance(activity).isEcmSelectionByUser() && !activity.needsDisclaimer) {
				int size = activity.cityStore.getCityCount();
				for (int i = 0; i < size; i++) {
					EnhancedDataCityInformation city = activity.cityStore.getCity(i);
					if (city.getDownloadedDataSize() == 0 && city.isSelected()) {
						activity.cityStore.deselectCity(i);
						activity.setCityCheckedAt(i, false);
					}
				}

				activity.syncSelectAllCheckBox();
				activity.loadDisclaimerState();
			}
			activity.updateStorageInfo();
			activity.cityListView.invalidateViews();
		}
	}

	final CityListActivity activity;

	CityListWifiOnlyClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
