/*
 * Passes every click, with the clicked view, to the route type selector screen's onRouteTabClick.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

class RouteTypeSelectorClickListener implements View.OnClickListener {
	final RouteTypeSelectorScreen screen;

	RouteTypeSelectorClickListener(RouteTypeSelectorScreen screen)
	{
		this.screen = screen;
	}

	public void onClick(View v) {
		screen.onRouteTabClick(v);
	}
}
