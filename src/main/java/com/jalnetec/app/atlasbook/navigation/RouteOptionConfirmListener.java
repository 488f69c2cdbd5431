/*
 * Dialog button handler that applies the route option changes through applyAndFinish and then
 * finishes the route options activity.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.content.DialogInterface;

class RouteOptionConfirmListener implements DialogInterface.OnClickListener {

	final RouteOptionActivity activity;

	RouteOptionConfirmListener(RouteOptionActivity parent) {
		activity= parent;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int id) {
		activity.applyAndFinish();
		activity.finish();
	}
}
