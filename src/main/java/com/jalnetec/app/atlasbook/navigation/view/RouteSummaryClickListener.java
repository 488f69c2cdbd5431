/*
 * Dispatches route summary button clicks by view id. Show as map calls setMode2 with 2, and
 * incidents opens traffic incidents on the route with 0 and true. Detour starts a detour, and
 * share calls the activity's share handler.
 */
package com.jalnetec.app.atlasbook.navigation.view;

import android.view.View;

import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.util.log.Logger;
import com.alvedor.DROIDRAZR.R;

class RouteSummaryClickListener implements View.OnClickListener {
	final RouteSummaryScreen screen;
	
	RouteSummaryClickListener(RouteSummaryScreen screen)
	{
		this.screen = screen;
	}

	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.btn_shoe_asmap:
			{
				screen.setMode2(2);
				break;
			}
			case R.id.btn_incidents:
			{
				com.jalnetec.app.atlasbook.navigation.util.NavIntentHelper.showTrafficIncidentsOnRoute((NavigationMainActivity)screen.activity, 0, screen.trip, true);
				break;
			}
			case R.id.btn_detour:
			{
				((NavigationMainActivity)screen.activity).startDetour();
				break;
			}
			case R.id.btn_share:
			{
				screen.activity.onShareClicked();
				break;
			}
			// Any other id is only logged as an error.
			default:
			{
				Logger.error(this, "Invaild view id");
				break;
			}
		}
	}
}
