/*
 * Any click on the footer asks the nav screen to handle a reroute request built from its current
 * screen type and the fixed value 1.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.screens.ManeuverRequest;

class PedScreenFooterClickListener implements View.OnClickListener {
	final PedScreenFooterView view;

	PedScreenFooterClickListener(PedScreenFooterView footer) {
		this.view = footer;
	}

	/**
	 * The view's activity must be a NavigationMainActivity, or the casts throw ClassCastException.
	 */
	public void onClick(View v) {
		((NavigationMainActivity)view.activity).getNavScreen().handleAction(ManeuverRequest.startReroute(
				((NavigationMainActivity)view.activity).getNavScreen().getCurrentScreenType(),
				(short) 1, 
				((NavigationMainActivity)view.activity)));
	}

}
