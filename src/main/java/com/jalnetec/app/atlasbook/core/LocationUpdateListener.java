/*
 * Receives a location for one of the owner's two places, chosen by mode 0 or 1, and stores a copy
 * there. It then runs the owner's pending geocode callback if one is set. Otherwise it shows a
 * no-results alert for a result at 0,0 or dispatches the owner's command. A null location shows a
 * could-not-process error instead.
 */
package com.jalnetec.app.atlasbook.core;

import com.jalnetec.app.atlasbook.theme.dialog.DialogLauncher;
import com.jalnetec.nb.data.Location;
import com.alvedor.DROIDRAZR.R;

class LocationUpdateListener implements LocationCallback {
	final CreateBubbleHelper owner;

	final int mode;

	LocationUpdateListener(CreateBubbleHelper owner, int mode) {
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public void onLocationReceived(Location location) {
		if (location != null) {
			if (mode == 0) {
				// Coordinates the place already holds override the incoming ones, so only the rest
				// of the received location is taken.
				if (owner.hasCoordinates(owner.location1)) {
					location.setLatitude(owner.location1.getLatitude());
					location.setLongitude(owner.location1.getLongitude());
				}
				owner.location1 = location.copy();
				owner.place1.setLocation(owner.location1);
			} else if (mode == 1) {
				if (owner.hasCoordinates(owner.location2)) {
					location.setLatitude(owner.location2.getLatitude());
					location.setLongitude(owner.location2.getLongitude());
				}
				owner.location2 = location.copy();
				owner.place2.setLocation(owner.location2);
			}
			if (owner.geocodeCallback != null) {
				owner.geocodeCallback.perform();
			} else {
				if ((location.getLatitude() == 0) && (location.getLongitude() == 0)) {
					DialogLauncher.showAlertWithButtons(owner.context.getString(R.string.IDS_NO_RESULTS_FOUND), R.string.IDS_OK, 0,
							new ExitDialogListener(this));
				} else {
					owner.dispatchCommand();
				}
			}
		} else {
			DialogLauncher.showErrorWithCallback(R.string.IDS_COULD_NOT_PROCESS_YOUR_REQUEST, new DismissDialogListener(this));
		}
	}
}
