/*
 * Dialog button handler that finishes the route options activity without calling applyAndFinish.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class RouteOptionDismissListener implements DialogInterface.OnClickListener {

	final RouteOptionActivity activity;

	RouteOptionDismissListener(RouteOptionActivity parent) {
		activity= parent;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		activity.finish();
	}
}
