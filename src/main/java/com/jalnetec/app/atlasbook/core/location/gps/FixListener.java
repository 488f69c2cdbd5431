/*
 * Callback that receives each Location read by a GpsFileSource's reader thread.
 */
package com.jalnetec.app.atlasbook.core.location.gps;

import android.location.Location;

public interface FixListener
{
	public void onFix(Location location);
}
