/*
 * Receives the status of a city-information request for an EcmDownloadTask. A failure hands the
 * task back to its host, a city-information result is posted to the task's handler to be applied,
 * start is only logged, and other statuses are ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.log.Logger;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

class CityInfoStatusListener implements StatusCallback {
	/**
	 * Outer reference.
	 */
	final EcmDownloadTask task;

	/**
	 * Constructor.
	 * @param task Outer reference.
	 */
	CityInfoStatusListener(final EcmDownloadTask task) {
		this.task = task;
	}

	@Override
	public void handleStatus(int requestCode, int status, Object[] data) {
		switch (status) {
		case StatusCallback.STATUS_CANCELLED:
		case StatusCallback.STATUS_ERROR:
		case StatusCallback.STATUS_TIMEOUT:
			Logger.info(this,
					"prepareToStart: CityInformation has not been got."
					+ " Started Mani View");
			// Cancel, error and timeout all end here, passing the task to its host without any
			// city data.
			task.getContext().startTask(task);
			break;
		case StatusCallback.STATUS_START:
			Logger.info(this, "prepareToStart: Try to get CityInformation");
			break;
		case StatusCallback.STATUS_RESULT:
			Logger.info(this,
					"prepareToStart: CityInformation has been got."
					+ " Started CitiesActivity");
			// A null array, or any array that is not an EnhancedDataCityInformation array, falls
			// to the else branch and is treated like a failure.
			if (data instanceof EnhancedDataCityInformation[]) {
				task.handler.post(new ApplyCityInformationRunnable(this, data));
			} else {
				Logger.info(this, "prepareToStart: result is not CityInformation.");
				task.getContext().startTask(task);
			}
			break;
		default:
			break;
		}
	}
}
