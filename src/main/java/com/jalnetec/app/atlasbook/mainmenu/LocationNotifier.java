/*
 * Hands LocationInfoLauncher.updateLocation the GPS data that Utilities.toGpsDataOrEmpty builds
 * from a null Location. MapMessageHandler calls run directly after each what 2 message.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.location.Location;

import com.jalnetec.app.atlasbook.commonui.LocationInfoLauncher;
import com.jalnetec.app.util.Utilities;

class LocationNotifier
  implements Runnable
{
  final MainMapController controller;

  LocationNotifier(MainMapController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run()
  {
    LocationInfoLauncher.updateLocation(Utilities.toGpsDataOrEmpty((Location)null));
  }
}
