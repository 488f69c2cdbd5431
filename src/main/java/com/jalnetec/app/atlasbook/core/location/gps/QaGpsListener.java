/*
 * Extends the NB fan-out for system GPS fixes. After the base delivery, it converts the fix to
 * GPSPositionData and logs it when QA logging is on. It then dispatches the fix to the UI engine
 * as event 50004, plus 50008 when Wi-Fi collection is enabled. Null fixes are ignored.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import android.location.Location;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.data.GPSPositionData;

class QaGpsListener extends GpsLocationListener
{
	final SystemGpsProvider owner;

	QaGpsListener(SystemGpsProvider owner)
	{
		super(owner);
		this.owner = owner;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		if (location != null)
		{
			super.onLocationChanged(location);
			
			GPSPositionData pos = Utilities.toGpsDataFromAndroid(location);
		
			AppSettings appSettings = AppSettings.getInstance(this.owner.owner.context);
			
			if (appSettings.isQaLogUsed())
			{
				QALogger.logGpsFix(pos);
			}
			
			UiEngine.getInstance().dispatch(
					50004,
					new Object[] {pos},
					null);
		
			if (appSettings.isWifiCollectEnabled())
			{
				UiEngine.getInstance().dispatch(
						50008,
						new Object[] { pos },
						null);
			}
		}
	}
}
