/*
 * A PurchaseHandler that, when executed, marks selection as required on the city list activity and
 * then calls getPresenter.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class CityListStartCallback extends PurchaseHandler {
	public void execute() {
		activity.selectionRequired = true;
		activity.getPresenter();
	}

	final CityListActivity activity;

	CityListStartCallback(CityListActivity activity) {
		this.activity = activity;
	}
}
