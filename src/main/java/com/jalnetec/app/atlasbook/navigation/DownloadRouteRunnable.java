/*
 * Builds a NavigationRequest from the activity's session places and dispatches it with code 7001
 * to the UI engine; the activity's searchCallback receives the replies.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;

class DownloadRouteRunnable implements Runnable {

	final DownloadDialogActivity activity;
	final short routeType;

	DownloadRouteRunnable(DownloadDialogActivity parent, short tripType) {
		activity= parent;
		routeType= tripType;
	}

	@Override
	public void run() {
		// A type-5 start sends only the destination with 0, and a type-5 destination sends only
		// the start with 1. Otherwise both places are sent, and routeType goes into every request.
		NavigationRequest request;
		// location type 5 marks the place that is filled from the current position
		if (activity.session.getStartPlace().getLocation().getType() == 5) {
			request= new NavigationRequest(activity.session.getDestinationPlace(), 0, routeType);
		} else if (activity.session.getDestinationPlace().getLocation().getType() == 5) {
			request= new NavigationRequest(activity.session.getStartPlace(), 1, routeType);
		} else {
			request= new NavigationRequest(activity.session.getStartPlace(), activity.session.getDestinationPlace(), routeType);
		}

		UiEngine.initialize(activity).dispatch
			(7001, new Object[]{request}, activity.searchCallback);
	}

}
