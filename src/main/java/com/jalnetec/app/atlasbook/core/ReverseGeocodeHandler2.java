/*
 * Handles reverse-geocode status for one of the owner's two places, selected by mode 0 or 1. Start
 * shows a finding-address progress dialog unless the owner is hidden. Error and timeout show a
 * no-results message, or only dismiss progress when hidden. A result refreshes the chosen place
 * and then dispatches the owner's command.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

class ReverseGeocodeHandler2 implements StatusCallback {
	final CreateBubbleHelper owner;

	final int mode;

	ReverseGeocodeHandler2(CreateBubbleHelper owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public void handleStatus(int requestId, int id, Object[] args) {
		switch (id) {
		case StatusCallback.STATUS_ERROR:
		case StatusCallback.STATUS_TIMEOUT:
			if (!owner.isHide) {
				DebugLog.Logger.debug(this, "receive revgeo error");
				DialogLauncher.dismissDialog();
				String errorMsg = owner.context.getString(R.string.IDS_NO_RESULTS_FOUND);
				owner.showError(errorMsg, args);
			} else {
				owner.dismissProgress();
			}
			break;
		case StatusCallback.STATUS_RESULT:
			DialogLauncher.dismissDialog();
			LocationRequest ccc = (LocationRequest) args[1];
			if (mode == 0) {
				// The returned location replaces the stored one only when isDifferentCity reports
				// a difference; in both cases the place is refreshed and flagged as reverse
				// geocoded.
				if (owner.isDifferentCity(owner.location1, ccc.getLocation())) {
					owner.location1 = ccc.getLocation();
				}
				owner.place1.setLocation(owner.location1);
				owner.isLocation1Revgeocode = true;
			} else if (mode == 1) {
				if (owner.isDifferentCity(owner.location2, ccc.getLocation())) {
					owner.location2 = ccc.getLocation();
				}
				owner.place2.setLocation(owner.location2);
				owner.isLocation2Revgeocode = true;
			}

			// Runs for every mode, including values other than 0 and 1, which update no place.
			owner.dispatchCommand();
			break;
		case StatusCallback.STATUS_START:
			if (!owner.isHide) {
				DebugLog.Logger.debug(this, "receive revgeo START");
				DialogLauncher.showProgressDialog(owner.context.getResources().getString(R.string.IDS_FINDING_ADDRESS) + owner.context.getString(R.string.IDS_ELLIPSIS), new SearchDialogListener(this));
			}
			break;
		}
	}
}
