/*
 * Opens the traffic-along-route display for the clicked alert item, after marking the alert view
 * selected and focusable.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.util.NavIntentHelper;
import com.jalnetec.app.atlasbook.navigation.util.RouteItemState;
import com.jalnetec.nb.navigation.ITrip;

class NavigationAlertClickListener implements View.OnClickListener {
	final NavigationAlertView view;
	final RouteItemState item;
	final ITrip trip;

	NavigationAlertClickListener(NavigationAlertView view, RouteItemState item, ITrip trip)
	{
		this.view = view;
		this.item = item;
		this.trip = trip;
	}

	public void onClick(View v) {

		this.view.setSelected(true);
		this.view.setFocusable(true);

		// The item's label is 1-based and must parse as an integer: label "3" opens index 2, and a
		// non-numeric label throws NumberFormatException.
		NavIntentHelper.showTrafficAlongRoute((NavigationMainActivity)this.view.activity, Integer.parseInt(item.label)-1, trip);
	}
}
