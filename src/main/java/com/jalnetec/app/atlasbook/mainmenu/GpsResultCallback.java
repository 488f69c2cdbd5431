/*
 * Turns a location result into a handler message while follow-me is on, and ignores other statuses
 * or any result that arrives with follow-me off. The request's location is first given to the
 * helper. Its coordinates are then replaced by those of the map location given at construction,
 * and it is sent as what 8 when forceAnimate is set and as what 2 otherwise, for MapMessageHandler
 * to handle.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Message;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.LocationRequest;
import com.jalnetec.app.atlasbook.map.MapLocation;
import com.jalnetec.app.util.Utilities;

class GpsResultCallback
  implements StatusCallback
{
  final MainMapController controller;
  final boolean forceAnimate;
  final MapLocation pMapCurrent;

  GpsResultCallback(MainMapController controller, boolean forceAnimate, MapLocation currentLocation)
  {
    this.controller = controller;
    this.forceAnimate = forceAnimate;
    this.pMapCurrent = currentLocation;
  }

  @Override
  public void handleStatus(int requestCode, int status, Object[] data)
  {
    if ((status == StatusCallback.STATUS_RESULT) && (this.controller.isFollowMeOn()))
    {
      LocationRequest request = (LocationRequest)data[1];
      UiEngine.getInstance().getGjHelper().setLocation(request.getLocation());
      Message message = Message.obtain(this.controller.handler);
      message.arg1 = -1;
      // followMeFallback is reset after use, so only the first result after it is set carries a
      // location kind in arg1, and later results carry -1.
      if (this.controller.followMeFallback)
      {
        message.arg1 = Utilities.getLocationKind(request.getLocation());
        this.controller.followMeFallback = false;
      }
      if (this.forceAnimate)
        message.what = 8;
      else
        message.what = 2;
      request.getLocation().setLatitude(this.pMapCurrent.getNavLocation().getLatitude());
      request.getLocation().setLongitude(this.pMapCurrent.getNavLocation().getLongitude());
      message.obj = request.getLocation();
      this.controller.handler.sendMessage(message);
    }
  }
}
