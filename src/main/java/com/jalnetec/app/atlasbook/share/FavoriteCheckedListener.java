/*
 * Keeps two records of a checkbox in step on every toggle. It copies the check state into
 * routeEnabled and stores it as a flag keyed by currentIndex in the helper entry for
 * currentRouteId.
 */
package com.jalnetec.app.atlasbook.share;

import android.widget.CompoundButton;

import com.jalnetec.app.atlasbook.core.UiEngine;

class FavoriteCheckedListener
	implements android.widget.CompoundButton.OnCheckedChangeListener
{
	final MsgDetailActivity activity;

	FavoriteCheckedListener(MsgDetailActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		activity.routeEnabled = isChecked;
		UiEngine.initialize(activity).getGaHelper()
				.getEntry(activity.currentRouteId)
				.putFlag(activity.currentIndex, Boolean.valueOf(isChecked));
	}
}
