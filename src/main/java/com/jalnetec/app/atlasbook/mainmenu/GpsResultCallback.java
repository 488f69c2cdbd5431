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

  GpsResultCallback(MainMapController paramMainMapController, boolean paramBoolean, MapLocation paramMapZoomListener)
  {
    this.controller = paramMainMapController;
    this.forceAnimate = paramBoolean;
    this.pMapCurrent = paramMapZoomListener;
  }

  @Override
  public void handleStatus(int paramInt1, int paramInt2, Object[] paramArrayOfObject)
  {
    // Status 6 is acted on only while the map is tracking; in any other case the result is
    // dropped.
    if ((paramInt2 == 6) && (this.controller.isFollowMeOn()))
    {
      LocationRequest localLocationRequest = (LocationRequest)paramArrayOfObject[1];
      UiEngine.getInstance().getGjHelper().setLocation(localLocationRequest.getLocation());
      Message localMessage = Message.obtain(this.controller.handler);
      // -1 means no location kind; a real kind is sent once, after the follow-me fallback, and the
      // flag is then cleared.
      localMessage.arg1 = -1;
      if (this.controller.followMeFallback)
      {
        localMessage.arg1 = Utilities.getLocationKind(localLocationRequest.getLocation());
        this.controller.followMeFallback = false;
      }
      if (this.forceAnimate)
        localMessage.what = 8;
      else
        localMessage.what = 2;
      // The request location is overwritten with the current map coordinates before it is sent, so
      // the handler receives those coordinates.
      localLocationRequest.getLocation().setLatitude(this.pMapCurrent.getNavLocation().getLatitude());
      localLocationRequest.getLocation().setLongitude(this.pMapCurrent.getNavLocation().getLongitude());
      localMessage.obj = localLocationRequest.getLocation();
      this.controller.handler.sendMessage(localMessage);
    }
  }
}
