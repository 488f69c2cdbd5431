/*
 * Passes the GPS position captured at construction to LocationInfoLauncher.updateLocation when
 * run, so the update can be posted to another thread with its data already fixed.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.nb.data.GPSPositionData;

class GpsPositionRunnable
  implements Runnable
{
  final MainMapController controller;
  final GPSPositionData data;

  GpsPositionRunnable(MainMapController controller, GPSPositionData data)
  {
    this.controller = controller;
    this.data = data;
  }

  @Override
  public void run()
  {
    LocationInfoLauncher.updateLocation(this.data);
  }
}
