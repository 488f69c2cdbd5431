/*
 * Focus change listener for the route options screen whose callback ignores every focus change.
 */
package com.jalnetec.app.atlasbook.navigation;

import android.view.View;

class RouteOptionFocusListener2 implements View.OnFocusChangeListener {

	final RouteOptionActivity activity;

	RouteOptionFocusListener2(RouteOptionActivity parent) {
		activity= parent;
	}

	@Override
	public void onFocusChange(View view, boolean bl) {
	}
}
