/*
 * Shows the dialog whose id equals the clicked view's id, so each view's id picks its dialog
 * directly.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class RouteOptionMenuClickListener implements View.OnClickListener {

	final RouteOptionActivity activity;

	RouteOptionMenuClickListener(RouteOptionActivity parent) {
		activity= parent;
	}

	@Override
	public void onClick(View v) {
		activity.showDialog(v.getId());
	}

}
