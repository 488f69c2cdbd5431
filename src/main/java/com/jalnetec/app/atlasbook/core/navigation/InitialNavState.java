/*
 * Fills the missing end of a navigation request with the device position and moves the start
 * sequence on to the route request. onBegin posts the "initialnav" status; the fix and its errors
 * then arrive through NavState's one-shot callbacks, and each handler calls the superclass first.
 * A failed fix reports an error to the progress UI but leaves the state where it is.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.request.ErrorResult;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.Place;

/**
 * First step of the start sequence when the request lacks one end of the route: asks for a
 * one-shot "initialnav" fix, puts it in the request's empty place and goes on to the route
 * request.
 */
public class InitialNavState extends NavState {

	InitialNavState(NavigationRequest request, ResumeNavigationState ctxt) {
		super(request, ctxt);
	}

	@Override
	protected void onBegin() {
		super.onBegin();
		getController().updateStatus("initialnav", false);
	}

	@Override
	public void onOneShotLocation(Location loc) {
		super.onOneShotLocation(loc);
		Place here = new Place();
		// Only latitude and longitude are copied; accuracy, time and altitude of the Android fix
		// are dropped.
		com.jalnetec.nb.data.Location location = new com.jalnetec.nb.data.Location();
		location.setLatLon(loc.getLatitude(), loc.getLongitude());
		here.setLocation(location);
		// The request holds the given place in the other field (see NavigationRequest's
		// constructor), so the fix fills the one left empty.
		if (getRequest().getLocationType() == NavigationRequest.LOCATION_DESTINATION) {
			getRequest().setOrigin(here);
		} else {
			getRequest().setDestination(here);
		}
		transitionTo(NavStartStep.GETTING_ROUTE);
	}

	@Override
	public void onOneShotError(int errorCode) {
		super.onOneShotError(errorCode);
		// Same codes as the certain-GPS step: 2 and 3 report errors 1001 and 1012, 4 and 5 are
		// ignored, and any other status reports error 15.
		if (errorCode == 4 || errorCode == 5 || getController().getProgressUi() == null) {
			// With no progress UI the failure cannot be shown, so it is dropped and the state does
			// not move on.
			return;
		}
		int error = errorCode == 2 ? 1001 : errorCode == 3 ? 1012 : 15;
		getController().getProgressUi().postResult(3, new ErrorResult(new NBException(error)));
	}
}
