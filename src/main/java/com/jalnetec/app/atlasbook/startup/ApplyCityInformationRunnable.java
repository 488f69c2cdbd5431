package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.AppStateHolder;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.preference.CityInfoManager;
import com.jalnetec.app.util.StorageUtil;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

import java.util.Set;

class ApplyCityInformationRunnable implements Runnable {
	/**
	 * Outer reference.
	 */
	final CityInfoStatusListener listener;
	/**
	 * Received data.
	 */
	final Object[] cities;

	/**
	 * Constructor.
	 * @param lstnr Outer reference which uses this runnable.
	 * @param cts Data passed in.
	 */
	ApplyCityInformationRunnable(final CityInfoStatusListener lstnr, final Object[] cts) {
		this.listener = lstnr;
		cities = cts;
	}

	@Override
	public void run() {
		EnhancedDataCityInformation[] citiesInfo = (EnhancedDataCityInformation[]) cities;
		// On a fresh install, every city is selected and the connection type is set to 1.
		// Otherwise the saved selection is restored.
		if (AppSettings.getInstance(UiEngine.getInstance().getContext()).isFreshInstall()) {
			// if fresh install, we should select all the cities for download
			listener.task.cityManager = CityInfoManager.create(citiesInfo);
			AppSettings.getInstance(listener.task.activity).setEcmConnectionType(1);
			int citiesCount = listener.task.cityManager.getCityCount();
			for (int i = 0; i < citiesCount; ++i) {
				listener.task.cityManager.selectCity(i);
			}
			// The selected ids are re-applied through selectByIds, so both branches end with the
			// same selection state.
			listener.task.cityManager.selectByIds(listener.task.cityManager.getSelectedCityIds());
		} else {
			// if it is not the first time, we should honor the user selected cities
			Set set = AppSettings.getInstance(UiEngine.getInstance().getContext()).getSelectedCities();
			listener.task.cityManager = CityInfoManager.createWithSelectedIds(citiesInfo, set);
		}
		// save the selection
		AppSettings.getInstance(listener.task.activity).saveSelectedCities(
				listener.task.cityManager.getSelectedCityIds());
		// apply the selection to cities data
		listener.task.cityManager.applySelectionToCities();
		UiEngine.initialize(listener.task.activity).dispatch(
				90005, listener.task.cityManager.getCities(), null);
		// After this mark, SccpEnabledCondition returns false.
		AppSettings.getInstance(listener.task.activity).markEcmInitial();
		AppStateHolder.isSearching = true;
		// With no external storage the task reports error 101. If more space is needed it reports
		// error 100. For example, a missingSpace of 5000000 triggers error 100. A value of zero or
		// less moves on.
		if (!StorageUtil.isExternalMounted()) {
			listener.task.onError(101, null);
		} else {
			listener.task.missingSpace = listener.task.cityManager.getRemainingDownloadSize();
			if (listener.task.missingSpace > 0) {
				listener.task.onError(100, null);
			} else {
				listener.task.getContext().startTask(listener.task);
			}
		}
	}
}
