package com.jalnetec.app.atlasbook.share;

import android.widget.CompoundButton;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * Stores the checked state and writes it to the entry for the current route at the current index.
 */
class FavoriteCheckedListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final MsgDetailActivity activity;

	FavoriteCheckedListener(MsgDetailActivity msgdetailactivity)
	{

		activity = msgdetailactivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
	{
		activity.routeEnabled = flag;
		UiEngine.initialize(activity).getGaHelper()
				.getEntry(activity.currentRouteId)
				.putFlag(activity.currentIndex, Boolean.valueOf(flag));
	}
}
