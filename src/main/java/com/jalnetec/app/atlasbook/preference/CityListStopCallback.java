/*
 * The counterpart of the start callback: when executed, it clears selectionRequired and then calls
 * getPresenter on the activity.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class CityListStopCallback extends PurchaseHandler {
	public void execute() {
		activity.selectionRequired = false;
		activity.getPresenter();
	}

	final CityListActivity activity;

	CityListStopCallback(CityListActivity activity) {
		this.activity = activity;
	}
}
