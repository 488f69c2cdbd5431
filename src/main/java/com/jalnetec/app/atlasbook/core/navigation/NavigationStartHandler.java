/*
 * A navigation state that turns tracking on when it begins, then reacts to tracking fixes and
 * tracking errors by posting results to the controller's progress UI. On a fix it either posts a
 * location-uncertain reply under code 6 or asks the controller to refresh the fix. On an error
 * status it posts an error result, posts code 0, re-activates the GPS source, or does nothing.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.NavReplyMessage;
import com.jalnetec.app.atlasbook.core.request.NavigationReplyType;
import com.jalnetec.nb.NBException;
import com.jalnetec.pal.android.gps.FlaggedLocation;

public class NavigationStartHandler extends NavState {

	private NavigationSettings settings;

	NavigationStartHandler(NavigationRequest request, ResumeNavigationState ctxt) {
		super(request, ctxt);
		this.settings = ctxt.getGpsSource();
	}

	@Override
	protected void onBegin() {
		super.onBegin();

        // Tracking is switched on when the trip handle is not navigating or the controller has no
        // valid selector location; otherwise the tracking setting is left unchanged.
        if (!settings.getTripHandle().isNavigating()
                || !getController().hasValidSelectorLocation())
			getController().setTrackingEnabled(true);

	}

	@Override
	public void onTrackingLocation(Location location) {
		super.onTrackingLocation(location);

		if (getController().isUncertainGps()) {
			// The location must be a FlaggedLocation, because it is cast before being wrapped in
			// the reply.
			getController().getProgressUi().postResult(6, new NavReplyMessage((FlaggedLocation)location, NavigationReplyType.NAVI_REPLY_TYPE_LOCATION_UNCERTAIN));
		} else {
			getController().refreshFix();
		}
	}

	@Override
	public void onTrackingError(int _status) {
		try {
			// Status 1 posts code 0 only when the GPS source is already active; otherwise it just
			// activates the source and posts nothing.
			if (_status == 1) {
				if (getController().getGpsSource().isActive()) {
					getController().getProgressUi().postResult(0, null );
				} else {
					getController().getGpsSource().setActive(true);
				}
			} else if (_status == 2) {
				getController().getProgressUi().postResult(3, new ErrorResult( new NBException( NBException.NEGPS_GENERAL))); 
			} else if (_status == 3 ) {
				getController().getProgressUi().postResult(3, new ErrorResult( new NBException( NBException.NEGPS_LOCATION_OFF ))); 
			} else if (_status == 4
					|| _status == 5) {
				// no need to do anything when we receive one of this
			} else {
				getController().getProgressUi().postResult(3, new ErrorResult( new NBException( NBException.NE_GPS ))); 
			}
		} catch (Exception e) {
			// Exceptions from posting or from the GPS source are printed and swallowed, so they do
			// not leave the tracking callback.
			e.printStackTrace();
		}

	}

}
