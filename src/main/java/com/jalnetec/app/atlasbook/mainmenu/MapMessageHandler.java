/*
 * Carries out map updates posted by the controller's callbacks, switching on message.what and
 * reading and changing fields of the shared MainMapController. The no-argument Handler constructor
 * binds it to the looper of the thread that creates it, so every case runs on that thread.
 * GpsResultCallback sends what 2 or 8 with a location, and NavigationResultCallback sends what 11
 * with an NBException. Every message, handled or not, is then passed to super.handleMessage.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.jalnetec.app.atlasbook.core.SearchResultPager;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.map.MapLocation;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.data.GPSPositionData;
import com.jalnetec.nb.data.Location;
import com.jalnetec.ui.tilemap.android.TrayHandle;
import com.alvedor.DROIDRAZR.R;

class MapMessageHandler extends Handler
{
  final MainMapController controller;

  MapMessageHandler(MainMapController controller)
  {
    super();
    this.controller = controller;
  }

  @Override
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 0:
      // obj must be an Integer, and a null obj throws when it is unboxed.
      this.controller.loadCache((Integer)message.obj);
      break;
    case 1:
      if ((this.controller.mapFeatureType == 0) || (this.controller.mapFeatureType != 2))
      {
      }
      // The visible left panel is closed by simulating a click on its handle.
      if (this.controller.activity.findViewById(R.id.leftPanel1).getVisibility() == View.VISIBLE)
        ((TrayHandle)this.controller.activity.findViewById(R.id.leftPanel1)).simulateClick();
      break;
    case 2:
      // Only a MapLocation or a Location in obj is acted on; for anything else this case only runs
      // LocationNotifier.
      if ((message.obj instanceof MapLocation))
      {
        MapLocation mapLocation = (MapLocation)message.obj;
        GPSPositionData gpsData = Utilities.toGpsDataFromAndroid(mapLocation);
        // When the uncertainty is not too high, the avatar shows the fix; otherwise the GPS
        // marker is cleared and the map is centred on the location with no animation.
        if (!this.controller.isUncertaintyTooHigh(gpsData))
        {
          this.controller.avatarMapView.setCurrentGPS(gpsData, this.controller.isUncertaintyTooHigh(gpsData) ? gpsData.getUncertaintyMag() : 0.0D, mapLocation.getNavLocation(), false);
        }
        else
        {
          this.controller.avatarMapView.clearCurrentGPS();
          this.controller.tileMapView.getRenderer().centerOnLocation(mapLocation.getNavLocation(), false);
          this.controller.updateNavigationButtons();
          this.controller.updateGpsHint(HintType.clear_gps_hint);
        }
        this.controller.runWhenLaidOut();
      }
      else if ((message.obj instanceof Location))
      {
        Location location = (Location)message.obj;
        this.controller.tileMapView.getRenderer().centerOnLocation(location, false);
        this.controller.updateNavigationButtons();
        this.controller.updateGpsHint(HintType.clear_gps_hint);
        this.controller.runWhenLaidOut();
      }
      // Runs on this thread right away rather than being posted, after either branch above.
      new LocationNotifier(this.controller).run();
      break;
    case 3:
    {
      // Moves the pager back to lastIndex before redrawing. If that page has no bounds, the pager
      // falls back to selectedIndex, the next button is disabled, the entry is marked unpaged and
      // nothing is shown.
      this.controller.showSinglePoi = false;
      SearchResultPager pager = UiEngine.getInstance().getGaHelper().getEntry(this.controller.cacheKey);
      pager.setCurrentPosition(this.controller.lastIndex);
      if (pager.getPageBoundsAdjusted() == null)
      {
        DebugLog.error(this, "MapMode Invalid pageIndex:");
        pager.setCurrentPosition(this.controller.selectedIndex);
        this.controller.poiNextButton.setEnabled(false);
        UiEngine.getInstance().getGaHelper().getEntry(this.controller.cacheKey).setPaged(false);
        break;
      }
      this.controller.showCacheItems(pager, this.controller.searchDetailType);
      break;
    }
    case 4:
    {
      if (this.controller.requestToShow)
        this.controller.poiNextButton.setEnabled(true);
      this.controller.requestPending = false;
      // A value of -1 means no search type was saved, so searchDetailType is kept.
      if (this.controller.previousSearchType != -1)
        this.controller.searchDetailType = this.controller.previousSearchType;
      this.controller.dismissDialog(3);
      break;
    }
    case 5:
      // At most one flag is cleared per message: loadingMore comes first, and selectingItem is
      // cleared only when loadingMore was already false.
      if (this.controller.loadingMore)
      {
        this.controller.loadingMore = false;
        break;
      }
      if (this.controller.selectingItem)
        this.controller.selectingItem = false;
      break;
    case 6:
      this.controller.runWhenLaidOut();
      break;
    case 7:
    case 13:
    {
      // Both what 7 and 13 land here, and the cast assumes obj is a MapLocation. Only what 7 shows
      // dialog 2, and only for a fix that is both precise enough and a GPS fix.
      MapLocation mapLocation = (MapLocation)message.obj;
      GPSPositionData gpsData = Utilities.toGpsDataFromAndroid(mapLocation);
      DebugLog.debug(this, "follow me type = " + message.what + " uncertainty " + this.controller.isUncertaintyTooHigh(gpsData) + " " + gpsData.getUncertaintyMag() + " isNavigable " + mapLocation.isGpsFix() + " latlon = " + mapLocation.getLatitude() + " " + mapLocation.getLongitude());
      if ((!this.controller.isUncertaintyTooHigh(gpsData)) && (mapLocation.isGpsFix()))
      {
        if (message.what == 7)
          this.controller.runOnUiShowDialog(2);
        if (this.controller.lastUpdateTime == 0L)
        {
        }
        this.controller.lastUpdateTime++;
      }
      else if (!this.controller.mapMoveSuppressed)
      {
        this.controller.tileMapView.getRenderer().centerOnLatLon(gpsData.getLatitude(), gpsData.getLongitude(), this.controller.zoomForRadius(gpsData.getUncertaintyMag()));
      }
      // The avatar gets the uncertainty magnitude as its radius for an imprecise or non-GPS fix,
      // and 0.0 otherwise.
      this.controller.avatarMapView.setCurrentGPS(gpsData, (this.controller.isUncertaintyTooHigh(gpsData)) || (!mapLocation.isGpsFix()) ? gpsData.getUncertaintyMag() : 0.0D, mapLocation.getNavLocation());
      this.controller.runWhenLaidOut();
      break;
    }
    case 8:
      if ((message.obj instanceof MapLocation))
      {
        MapLocation mapLocation = (MapLocation)message.obj;
        // Animation is used only once initialized is true and the location is outside the view.
        // For example, the first message always jumps without animation and sets initialized, so a
        // later off-screen location animates.
        boolean onScreen = this.controller.tileMapView.getRenderer().isLocationOutsideView(mapLocation.getNavLocation()) == false;
        this.controller.tileMapView.getRenderer().centerOnLocation(mapLocation.getNavLocation(), (this.controller.initialized) && (!onScreen));
        this.controller.initialized = true;
        break;
      }
      if ((message.obj instanceof Location))
      {
        Location location = (Location)message.obj;
        boolean onScreen = this.controller.tileMapView.getRenderer().isLocationOutsideView(location) == false;
        this.controller.tileMapView.getRenderer().centerOnLocation(location, (this.controller.initialized) && (!onScreen));
        this.controller.initialized = true;
      }
      break;
    case 11:
    {
      // Reports the NBException carried in obj. It then clears requestPending, loadingMore and
      // cancelPending and restores the saved search type before handleError runs.
      this.controller.poiListButton.setEnabled(true);
      Utilities.reportError((Context)this.controller.activity, (NBException)message.obj);
      this.controller.requestPending = false;
      this.controller.loadingMore = false;
      this.controller.cancelPending = false;
      if (this.controller.previousSearchType != -1)
        this.controller.searchDetailType = this.controller.previousSearchType;
      this.controller.handleError();
      break;
    }
    default:
      break;
    }
    super.handleMessage(message);
  }
}
