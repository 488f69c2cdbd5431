package com.jalnetec.app.atlasbook.mainmenu;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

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

  MapMessageHandler(MainMapController paramMainMapController)
  {
    super();
    this.controller = paramMainMapController;
  }

  @Override
  public void handleMessage(Message paramMessage)
  {
    // Message codes are set by the senders; GpsResultCallback sends 2 or 8 and
    // NavigationResultCallback sends 11.
    switch (paramMessage.what)
    {
    case 0:
      this.controller.loadCache((Integer)paramMessage.obj);
      break;
    case 1:
      if ((this.controller.mapFeatureType == 0) || (this.controller.mapFeatureType != 2))
      {
      }
      // Visibility 0 is View.VISIBLE; the visible left panel is closed by simulating a click on
      // its handle.
      if (this.controller.activity.findViewById(R.id.leftPanel1).getVisibility() == 0)
        ((TrayHandle)this.controller.activity.findViewById(R.id.leftPanel1)).simulateClick();
      break;
    case 2:
      if ((paramMessage.obj instanceof MapLocation))
      {
        MapLocation localMapZoomListener = (MapLocation)paramMessage.obj;
        GPSPositionData localGPSPositionData2 = Utilities.toGpsDataFromAndroid(localMapZoomListener);
        // When the uncertainty is not too high, the avatar shows the fix; otherwise the GPS
        // marker is cleared and the map is centred on the location with no animation.
        if (!this.controller.isUncertaintyTooHigh(localGPSPositionData2))
        {
          this.controller.avatarMapView.setCurrentGPS(localGPSPositionData2, this.controller.isUncertaintyTooHigh(localGPSPositionData2) ? localGPSPositionData2.getUncertaintyMag() : 0.0D, localMapZoomListener.getNavLocation(), false);
        }
        else
        {
          this.controller.avatarMapView.clearCurrentGPS();
          this.controller.tileMapView.getRenderer().centerOnLocation(localMapZoomListener.getNavLocation(), false);
          this.controller.updateNavigationButtons();
          this.controller.updateGpsHint(HintType.clear_gps_hint);
        }
        this.controller.runWhenLaidOut();
      }
      else if ((paramMessage.obj instanceof Location))
      {
        Location localLocation = (Location)paramMessage.obj;
        this.controller.tileMapView.getRenderer().centerOnLocation(localLocation, false);
        this.controller.updateNavigationButtons();
        this.controller.updateGpsHint(HintType.clear_gps_hint);
        this.controller.runWhenLaidOut();
      }
      // Both branches, and an object of any other type, still notify the location observer.
      new LocationNotifier(this.controller).run();
      break;
    case 3:
    {
      this.controller.showSinglePoi = false;
      SearchResultPager localSearchResultPager = UiEngine.getInstance().getGaHelper().getEntry(this.controller.cacheKey);
      // The pager is first moved to lastIndex; when that page has no bounds, it falls back to
      // selectedIndex and paging is turned off.
      localSearchResultPager.setCurrentPosition(this.controller.lastIndex);
      if (localSearchResultPager.getPageBoundsAdjusted() == null)
      {
        DebugLog.error(this, "MapMode Invalid pageIndex:");
        localSearchResultPager.setCurrentPosition(this.controller.selectedIndex);
        this.controller.poiNextButton.setEnabled(false);
        UiEngine.getInstance().getGaHelper().getEntry(this.controller.cacheKey).setPaged(false);
        break;
      }
      this.controller.showCacheItems(localSearchResultPager, this.controller.searchDetailType);
      break;
    }
    case 4:
    {
      if (this.controller.requestToShow)
        this.controller.poiNextButton.setEnabled(true);
      this.controller.requestPending = false;
      // -1 marks that no search type was saved, so the current type is kept.
      if (this.controller.previousSearchType != -1)
        this.controller.searchDetailType = this.controller.previousSearchType;
      this.controller.dismissDialog(3);
      break;
    }
    case 5:
      // When a load-more was in progress, only that flag is cleared and selectingItem is left as
      // it is.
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
    // 7 and 13 are handled the same way, except that only 7 shows dialog 2.
    case 13:
    {
      MapLocation localMapZoomListener = (MapLocation)paramMessage.obj;
      GPSPositionData localGPSPositionData1 = Utilities.toGpsDataFromAndroid(localMapZoomListener);
      DebugLog.debug(this, "follow me type = " + paramMessage.what + " uncertainty " + this.controller.isUncertaintyTooHigh(localGPSPositionData1) + " " + localGPSPositionData1.getUncertaintyMag() + " isNavigable " + localMapZoomListener.isGpsFix() + " latlon = " + localMapZoomListener.getLatitude() + " " + localMapZoomListener.getLongitude());
      if ((!this.controller.isUncertaintyTooHigh(localGPSPositionData1)) && (localMapZoomListener.isGpsFix()))
      {
        if (paramMessage.what == 7)
          this.controller.runOnUiShowDialog(2);
        if (this.controller.lastUpdateTime == 0L)
        {
        }
        this.controller.lastUpdateTime++;
      }
      else if (!this.controller.mapMoveSuppressed)
      {
        this.controller.tileMapView.getRenderer().centerOnLatLon(localGPSPositionData1.getLatitude(), localGPSPositionData1.getLongitude(), this.controller.zoomForRadius(localGPSPositionData1.getUncertaintyMag()));
      }
      // The uncertainty is drawn when the check passes or the fix is not navigable; otherwise 0 is
      // passed.
      this.controller.avatarMapView.setCurrentGPS(localGPSPositionData1, (this.controller.isUncertaintyTooHigh(localGPSPositionData1)) || (!localMapZoomListener.isGpsFix()) ? localGPSPositionData1.getUncertaintyMag() : 0.0D, localMapZoomListener.getNavLocation());
      this.controller.runWhenLaidOut();
      break;
    }
    case 8:
      if ((paramMessage.obj instanceof MapLocation))
      {
        MapLocation localMapZoomListener = (MapLocation)paramMessage.obj;
        boolean bool2 = this.controller.tileMapView.getRenderer().isLocationOutsideView(localMapZoomListener.getNavLocation()) == false;
        // The move is animated only after the first centring and only when the location is off
        // screen; the first call always jumps without animation.
        this.controller.tileMapView.getRenderer().centerOnLocation(localMapZoomListener.getNavLocation(), (this.controller.initialized) && (!bool2));
        this.controller.initialized = true;
        break;
      }
      if ((paramMessage.obj instanceof Location))
      {
        Location localLocation = (Location)paramMessage.obj;
        boolean bool1 = this.controller.tileMapView.getRenderer().isLocationOutsideView(localLocation) == false;
        this.controller.tileMapView.getRenderer().centerOnLocation(localLocation, (this.controller.initialized) && (!bool1));
        this.controller.initialized = true;
      }
      break;
    case 11:
    {
      this.controller.poiListButton.setEnabled(true);
      // obj must be an NBException for this message code.
      Utilities.reportError((Context)this.controller.activity, (NBException)paramMessage.obj);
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
    // The base handler is called for every message, whether or not its code was handled above.
    super.handleMessage(paramMessage);
  }
}
