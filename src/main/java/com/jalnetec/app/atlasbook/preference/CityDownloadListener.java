/*
 * Keeps the city list screen in step with city download status callbacks. Each progress report
 * carries a list index and the city information. When the report differs from the last one, or no
 * refresh is active, the download sizes are copied into the matching adapter item. A
 * DownloadProgressUpdater is then run on the UI thread for the visible row. resetDownloadState
 * clears the in-progress flag so that the next report refreshes again.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;
import com.alvedor.DROIDRAZR.R;

class CityDownloadListener implements StatusCallback {
	final CityListActivity	activity;

	/**
	 * Index and city ID of the last reported city, and whether a row refresh was started for it;
	 * -1 and "" mean none yet.
	 */
	private int				downloadingIndex;
	private boolean			downloadInProgress;
	private String			downloadingCityId;

	CityDownloadListener(CityListActivity a) {
		activity = a;

		downloadingIndex = -1;
		downloadInProgress = false;
		downloadingCityId = "";
	}

	/**
	 * Resets the download in progress flag.
	 */
	public void resetDownloadState() {
		downloadInProgress = false;
	}

	@Override
	public void handleStatus(int requestId, int asyncStatus, Object[] results) {
		switch (asyncStatus) {
		case StatusCallback.STATUS_PROGRESS: {
			Logger.debug(this, "city downalod in progress");
			activity.clearDownloadingIndex();

			if (!activity.citiesLoaded || results == null
					|| results.length < 2) {
				// results must hold the city index and the city information
				break;
			}
			// results[0] must be an Integer index and results[1] the city information, or the
			// casts throw ClassCastException.
			final int cityIndex = ((Integer) results[0]).intValue();
			final EnhancedDataCityInformation cityInfo = (EnhancedDataCityInformation) results[1];

			// A report that repeats the current index and ID while a refresh is active is ignored;
			// any other report starts over.
			if (downloadingIndex != cityIndex
					|| downloadingCityId != cityInfo.getCityID()
					|| !downloadInProgress) {
				// refresh list item if download is previous stopped
				// we don't want to do this when it's downloading now
				downloadInProgress = false;
				downloadingIndex = cityIndex;
				downloadingCityId = cityInfo.getCityID();

				// update city info from the reported download state.
				final int listItemCount = activity.cityAdapter.getCount();
				int i = 0;
				for (; i < listItemCount; i++) {
					EnhancedDataCityInformation city = activity.cityAdapter
							.getItem(i);
					if (city.getCityID().equals(cityInfo.getCityID())) {
						// copy the current download sizes into the list item.
						city.setDownloadedEnhancedCityModelDataSize(cityInfo
								.getDownloadedEnhancedCityModelDataSize());
						city.setDownloadedTextureDataSize(cityInfo
								.getDownloadedTextureDataSize());
						city.setTextureDataSize(cityInfo.getTextureDataSize());
						city.setEnhancedCityModelDataSize(cityInfo
								.getEnhancedCityModelDataSize());
						break;
					}
				}

				// Leaving the loop without a match leaves i equal to the count, and it becomes -1
				// so that no row is refreshed.
				if (i == listItemCount) { // current city not found in the list
					i = -1;
				}

				// refresh list item
				if (i != -1) {
					// getChildAt counts only laid-out children, so v is null and nothing is
					// refreshed when index i is beyond them.
					final View v = activity.cityListView.getChildAt(i);
					if (v != null) {
						final View checkBoxHolder = v
								.findViewById(R.id.checkbox_container);
						final CheckBox checkIcon = (CheckBox) (v
								.findViewById(R.id.city_checked_box));
						final TextView statusText = ((TextView) v
								.findViewById(R.id.city_status));
						final Button uninstallBtn = (Button) (v
								.findViewById(R.id.uninstall_city));
						// Only cities listed in initialCityIds get the updater and mark the
						// refresh in progress; other cities are retried on the next report.
						if (activity.initialCityIds.contains(cityInfo
								.getCityID())) {
							activity.runOnUiThread(new DownloadProgressUpdater(
									this, i, statusText, cityIndex,
									uninstallBtn, checkIcon, checkBoxHolder));
							downloadInProgress = true;
						}
					}
				}
			}
			break;
		}
		case StatusCallback.STATUS_START: {
			Logger.debug(this, "city downalod start");
			// On start, the downloading marker is cleared only once the common data has been
			// downloaded.
			if (activity.isCommonDataDownloaded()) {
				activity.clearDownloadingIndex();
			}
			break;

		}
		default:
			Logger.error(this, "Not handled status " + asyncStatus);

		}
	}
}
