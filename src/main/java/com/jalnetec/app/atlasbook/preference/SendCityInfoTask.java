/*
 * Removes dialog 1, then dispatches the engine helper's city list as event 90005 when the list is
 * non-empty. It finishes the activity either way.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

class SendCityInfoTask implements Runnable {
	final EnhancedDataQueryListener	owner;

	SendCityInfoTask(EnhancedDataQueryListener o) {
		owner = o;
	}

	@Override
	public void run() {
		owner.activity.removeDialog(1);
		EnhancedDataCityInformation[] cityInfo = UiEngine.getInstance()
				.getBnHelper().getCityList();
		if (cityInfo != null && cityInfo.length > 0) {
			UiEngine.initialize(owner.activity).dispatch(
					90005, cityInfo, null);
		}
		owner.activity.finish();
	}
}
