/*
 * Hands a loaded city list to the activity, then removes dialog 1.
 */
package com.jalnetec.app.atlasbook.preference;

import com.jalnetec.nb.contentmgr.EnhancedDataCityInformation;

class UpdateCityListTask implements Runnable {
	final EnhancedDataQueryListener	owner;
	final Object[]					results;

	UpdateCityListTask(EnhancedDataQueryListener o, Object[] r) {
		owner = o;
		results = r;
	}

	@Override
	public void run() {
		// Only an EnhancedDataCityInformation array is used. An empty array finishes the screen
		// without removing the dialog. Any other result only removes the dialog.
		if (results instanceof EnhancedDataCityInformation[]) {
			// nothing to show, leave the screen
			if (results.length == 0) {
				owner.activity.finish();
				return;
			}
			owner.activity.onCitiesLoaded(
					(EnhancedDataCityInformation[]) results);
		}
		owner.activity.removeDialog(1);
	}

}
