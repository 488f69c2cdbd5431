/*
 * Decides what the done button does, checking in order for an empty selection, unmounted external
 * storage, and a wifi download that is still unfinished. If none of these applies, it saves the
 * option and closes. Without a city store it just finishes.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.StorageUtil;

class CityListDoneClickListener implements android.view.View.OnClickListener {
	public void onClick(View v) {
		if (activity.cityStore != null) {
			if (activity.cityStore.getSelectedCityIds().size() == 0) {
				// deferredCheck tells the confirm and confirm-exit listeners to save or finish
				// once the user answers the dialog.
				activity.deferredCheck = true;
				activity.showDialogSafely(8);
			} else if (!StorageUtil.isExternalMounted()) {
				activity.deferredCheck = true;
				activity.showDialog(102);
			} else if (activity.isWifiOption() && !UiEngine.initialize(activity).getBnHelper().isPreloadCompleted() && !activity.areSelectedCitiesComplete()) {
				// The option is saved, but the activity stays open behind dialog 9.
				activity.showDialogSafely(9);
				activity.saveConnectOption();
			} else {
				activity.saveConnectOption();
				activity.finish();
			}
		} else {
			activity.finish();
		}
	}

	final CityListActivity activity;

	CityListDoneClickListener(CityListActivity activity) {
		this.activity = activity;
	}
}
