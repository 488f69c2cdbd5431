/*
 * Forwards GPS callbacks into an NBLocationRequestAccurate. A non-null fix clears its GPS-failed
 * flag, is stored with the current time, is reported, and then cancels the request. Errors set the
 * flag and pass the code on untranslated.
 */
package com.jalnetec.nb.location.internal;

import com.jalnetec.nb.location.NBLocationListener;
import com.jalnetec.pal.location.NBLocation;

class AccurateGpsListener implements NBLocationListener {
	final NBLocationRequestAccurate accurate;

	AccurateGpsListener(NBLocationRequestAccurate accurate) {
		this.accurate = accurate;
	}

	@Override
	public void locationUpdated(NBLocation location) {
		// A null fix is ignored, so the request keeps running and its fields stay unchanged.
		if (location != null) {
			accurate.mbGPSLocationFailed = false;

			accurate.mLastFixTime = System.currentTimeMillis();
			accurate.mLastLocationFix = location;
			// update location
			accurate.UpdateLocation(accurate.mLastLocationFix);
			// cancel the action
			accurate.cancel();
		}

	}

	@Override
	public void onLocationCriticalError(int error) {
		accurate.mbGPSLocationFailed = true;
		accurate.UpdateCriticalError(error);
	}

	@Override
	public void onLocationError(int error) {
		accurate.mbGPSLocationFailed = true;
		accurate.UpdateError(error);
	}

	@Override
	public void providerStateChanged(int newState) {
		return;
	}

}
