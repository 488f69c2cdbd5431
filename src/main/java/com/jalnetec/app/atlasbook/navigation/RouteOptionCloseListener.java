/*
 * Finishes the route options activity on click, without checking or applying pending changes.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class RouteOptionCloseListener implements View.OnClickListener {

	final RouteOptionActivity activity;

	RouteOptionCloseListener(RouteOptionActivity parent) {
		activity= parent;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
