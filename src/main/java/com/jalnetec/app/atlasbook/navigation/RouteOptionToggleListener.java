/*
 * Acts only while the in-navigation save button is visible. A disabled button becomes enabled, and
 * an enabled one is disabled only when there are no unsaved changes.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class RouteOptionToggleListener implements View.OnClickListener {

	final RouteOptionActivity activity;

	RouteOptionToggleListener(RouteOptionActivity parent) {
		activity= parent;
	}

	@Override
	public void onClick(View v) {
		if (activity.innavSaveButton.getVisibility() == View.VISIBLE) {
			if (!activity.innavSaveButton.isEnabled()) {
				activity.innavSaveButton.setEnabled(true);
			}
			else if (activity.innavSaveButton.isEnabled() && !activity.hasUnsavedChanges()) {
				activity.innavSaveButton.setEnabled(false);
			}
		}
	}
}
