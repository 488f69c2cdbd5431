/*
 * Applies city list changes on the handler's thread by message code. 100 uninstalls the city at
 * savedIndex, 101 selects the city at arg1, and 102 deselects it. Each case then refreshes the
 * select-all box, storage info, download state and disclaimer state.
 */
package com.jalnetec.app.atlasbook.preference;

import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

class CityListMessageHandler extends Handler {
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: {
			int uninstallIndex = activity.savedIndex;
			EnhancedDataCityInformation uninstallCity = activity.cityAdapter.getItem(uninstallIndex);
			UiEngine.initialize(activity).dispatch(90008, new Object[] {
				uninstallCity
			}, null);
			uninstallCity.setDownloadedEnhancedCityModelDataSize(0);
			uninstallCity.setDownloadedTextureDataSize(0);
			// Sends a 102 message built from the uninstalled index, which the 102 case below
			// handles as a deselect of that row.
			Message updateScreen = activity.createMessage(102, uninstallIndex);
			updateScreen.arg2 = 100;
			activity.uiHandler.sendMessage(updateScreen);
			activity.initialCityIds.remove(uninstallCity.getCityID());
			AppSettings.getInstance(activity).saveSelectedCities(activity.initialCityIds);
			// When the last initial city is removed, the helper is synced.
			if (activity.initialCityIds.size() == 0) {
				UiEngine.initialize(activity).getBnHelper().sync();
			}
			break;
		}
		case 101: {
			int downloadIndex = msg.arg1;
			activity.cityStore.selectCity(downloadIndex);
			activity.updateCityAt(downloadIndex);
			activity.syncSelectAllCheckBox();
			activity.updateStorageInfo();
			activity.storageListener.resetDownloadState();
			activity.loadDisclaimerState();
			break;
		}
		case 102: {
			int updateIndex = msg.arg1;
			activity.cityStore.deselectCity(updateIndex);
			activity.setCityCheckedAt(updateIndex, false);
			activity.syncSelectAllCheckBox();
			activity.updateStorageInfo();
			activity.storageListener.resetDownloadState();
			activity.loadDisclaimerState();
			break;
		}
		default: {
			// Any other message code throws, so senders must use only 100, 101 or 102.
			throw new IllegalArgumentException("not implemented yet");
		}
		}
	}

	final CityListActivity activity;

	CityListMessageHandler(CityListActivity activity) {
		this.activity = activity;
	}
}
