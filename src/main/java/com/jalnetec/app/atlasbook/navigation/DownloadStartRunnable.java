/*
 * Dispatches a 7001 navigation request carrying only the session's destination place, the value 0
 * and route type 2, with replies delivered to the activity's searchCallback.
 */
package com.jalnetec.app.atlasbook.navigation;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.NavigationRequest;

class DownloadStartRunnable implements Runnable {

	final DownloadDialogActivity activity;

	DownloadStartRunnable(DownloadDialogActivity parent) {
		activity= parent;
	}

	@Override
	public void run() {
		NavigationRequest request= new NavigationRequest(activity.session.getDestinationPlace(), 0, (short) 2);

		UiEngine.initialize(activity).dispatch
		(7001, new Object[]{request}, activity.searchCallback);
	}

}
