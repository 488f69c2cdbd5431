/*
 * On click, opens location info for the current position. While GPS tracking is on, it uses the
 * fix with heading from TripUtils; otherwise it uses the result of converting a null location with
 * toGpsDataOrEmpty.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.location.Location;
import android.view.View;

import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.app.atlasbook.navigation.util.TripUtils;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.navigation.ITrip;

class SpeedInfoClickListener implements View.OnClickListener {
	final NavigationDirectionSpeedInfoView view;
	final ITrip	trip;

	SpeedInfoClickListener(NavigationDirectionSpeedInfoView topInfoView, ITrip trip) {
		this.view = topInfoView;
		this.trip = trip;
	}

	public void onClick(View v) {
		GPSPositionData current;
        if (!view.activity.getNavController().isGpsTracking()) {
        	current = Utilities.toGpsDataOrEmpty((Location) null);
        } else {
            current = TripUtils.getCurrentFixWithHeading(view.activity, trip);
        }
        // The launcher is always called with 1 and false, whichever branch supplied the data.
        LocationInfoLauncher.startLocationInfo(view.activity, current, 1, false);
	}

}
