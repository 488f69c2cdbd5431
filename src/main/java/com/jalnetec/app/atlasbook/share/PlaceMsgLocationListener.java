package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.nb.data.Location;

/**
 * Marks the location drop-down as changed and drops the cached results of type 29 whenever the location
 * changes.
 */
class PlaceMsgLocationListener
	implements com.jalnetec.app.atlasbook.commonui.LocationChangeListener
{
	final PlaceMsgNewActivity activity;

	PlaceMsgLocationListener(PlaceMsgNewActivity activity)
	{

		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location oldLocation, Location newLocation)
	{
		UiEngine.getInstance().getGaHelper().clearType((byte) 29);
		activity.locationDropDown.setChangeFlag(true);
	}
}
