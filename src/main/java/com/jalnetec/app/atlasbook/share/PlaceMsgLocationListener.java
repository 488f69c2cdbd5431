package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.Location;

/**
 * Marks the location drop-down as changed and logs an analytics event whenever the location
 * changes.
 */
class PlaceMsgLocationListener
	implements com.jalnetec.app.atlasbook.commonui.LocationChangeListener
{
	final PlaceMsgNewActivity activity;

	PlaceMsgLocationListener(PlaceMsgNewActivity placemsgnewactivity)
	{

		activity = placemsgnewactivity;
	}

	@Override
	public void onLocationChanged(Location location, Location location1)
	{
		UiEngine.getInstance().getEventTracker().track((byte) 29);
		activity.locationDropDown.setChangeFlag(true);
	}
}
