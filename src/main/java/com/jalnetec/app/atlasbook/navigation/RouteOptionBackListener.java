/*
 * Handles the back button: with unsaved changes it shows dialog 1000 instead of leaving, and
 * otherwise it finishes the route options activity.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class RouteOptionBackListener implements View.OnClickListener {

	final RouteOptionActivity activity;

	RouteOptionBackListener(RouteOptionActivity parent) {
		activity= parent;
	}

	@Override
	public void onClick(View v) {
		if(activity.hasUnsavedChanges()) {
			activity.showDialog(1000);
		}
		else {
			activity.finish();
		}
	}

}
