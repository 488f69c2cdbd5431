/*
 * Fills the route-options node of a routing query from RouteParameters, Preferences and the route
 * configuration. appendRouteOptions is the entry point. It stores those inputs in fields, then
 * calls the add methods in a fixed order, so the children land in this sequence: origin and
 * destination, cache contents, options, want flags, command-set version, language and recalc info.
 * The private helpers read those fields and not their own arguments, so they are only meaningful
 * after appendRouteOptions has set them. When client config item 14 is on for an initial request,
 * it also logs a place-transition analytics event. It always clears the initial-request flag at
 * the end.
 */
package sdk;

import com.jalnetec.nb.analytics.AnalyticsEventPlace;
import com.jalnetec.nb.build.BuildConfig;
import com.jalnetec.nb.data.DataVectorTile;
import com.jalnetec.nb.data.DetourAvoid;
import com.jalnetec.nb.data.Location;
import com.jalnetec.nb.data.POI;
import com.jalnetec.nb.debug.NBQALogger;
import com.jalnetec.nb.internal.data.SearchCodec;
import com.jalnetec.nb.navigation.DetourParameters;
import com.jalnetec.nb.navigation.GPSHistory;
import com.jalnetec.nb.navigation.Preferences;
import com.jalnetec.nb.navigation.RecalcReason;
import com.jalnetec.nb.navigation.RouteConfiguration;
import com.jalnetec.nb.navigation.RouteParameters;
import com.jalnetec.nb.navigation.VectorMapInformation;
import com.jalnetec.nb.navigation.VectorMapProperty;
import com.jalnetec.nb.search.EnhancedPOIData;
import com.jalnetec.pal.gps.GPSPosition;

import java.util.Enumeration;
import java.util.Vector;

public class RouteRequestBuilder2 extends RouteRequestBuilder {
   /**
    * These three fields are overwritten on every appendRouteOptions call and stay null until the
    * first call. The helpers below read them instead of taking parameters.
    */
   private RouteConfiguration routeConfiguration;
   private Preferences preferences;
   private RouteParameters routeParameters;
   private static final int NIM_ITEM_COUNT = 8;

   /**
    * Builds a node named nodeName. It holds sa and str strings, each left out when null, and a
    * point child that stores lat and lon as double values.
    */
   private DataNode2 createLocationElement(String nodeName, Location targetLocation) {
      DataNode2 locationNode = new DataNode2(nodeName);
      String address = targetLocation.getAddress();
      String street = targetLocation.getStreet();
      if (address != null) {
         ResponseValues.putString(locationNode, "sa", address);
      }

      if (street != null) {
         ResponseValues.putString(locationNode, "str", street);
      }

      DataNode2 pointNode = new DataNode2("point");
      DoubleBundleCodec.putDoubleValue(pointNode, "lat", targetLocation.getLatitude());
      DoubleBundleCodec.putDoubleValue(pointNode, "lon", targetLocation.getLongitude());
      locationNode.addChild(pointNode);
      return locationNode;
   }

   /**
    * Writes language only when it is neither null nor empty. An empty string leaves the attribute
    * out entirely.
    */
   private void addLanguage(DataNode2 element) {
      String language = this.routeParameters.getLanguage();
      if (language != null && !language.equals("")) {
         ResponseValues.putString(element, "language", language);
      }

   }

   /**
    * Writes one tile descriptor under parent. tx and ty come from the arguments, but tz is always
    * taken from the preferences' routeMapTz, and min-scale is narrowed from double to float.
    */
   private void addVectorTileDescriptor(DataNode2 parent, int tx, int ty, int tileId, int minPriority, int maxPriority, double minScale) {
      DataNode2 vectorNode = new DataNode2("vector-tile-descriptor");
      IntAttributeCodec.writeInt(vectorNode, "tx", tx);
      IntAttributeCodec.writeInt(vectorNode, "ty", ty);
      IntAttributeCodec.writeInt(vectorNode, "tz", this.preferences.getrouteMapTz());
      IntAttributeCodec.writeInt(vectorNode, "min-priority", minPriority);
      IntAttributeCodec.writeInt(vectorNode, "max-priority", maxPriority);
      FloatAttributes.putFloat(vectorNode, "min-scale", (float)minScale);
      parent.addChild(vectorNode);
   }

   /**
    * Builds the same node as createLocationElement and adds an address child that SearchCodec
    * builds from the same location.
    */
   private DataNode2 createLocationWithDetails(String nodeName, Location targetLocation) {
      DataNode2 locationNode = this.createLocationElement(nodeName, targetLocation);
      locationNode.addChild(SearchCodec.addressToElement(targetLocation));
      return locationNode;
   }

   /**
    * Chooses between replaying an existing route and sending the endpoints. With recalc reason 0,
    * a complete route id and ENHANCED_ROUTE on, only a recreate-route node holding that id is
    * produced, with no origin or destination. Otherwise the origin comes from the GPS fix history
    * when it has fixes, then from the origin place if one is set, and is left out if neither
    * exists. The destination is always written on this path, so getDestination must not return
    * null here.
    */
   private void addOriginAndDestination(DataNode2 element) {
      if (this.routeParameters.getRecalcReason() == 0 && this.routeParameters.getCompleteRouteId() != null && this.routeParameters.getRouteConfiguration().isEnabled(RouteConfiguration.ENHANCED_ROUTE)) {
         DataNode2 recreateRoute = new DataNode2("recreate-route", element);
         recreateRoute.putBytes("route-id", this.routeParameters.getCompleteRouteId());
      } else {
         GPSHistory history = this.routeParameters.getGpsHistory();
         // A non-empty fix history takes priority over an explicit origin. An empty or missing
         // history falls back to the origin place.
         if (history != null && history.getFixHistory().size() > 0) {
            // QA builds log both the latest fix and the last heading fix before the history is
            // written. Each is skipped when it is null.
            if (BuildConfig.QA_LOGGING) {
               GPSPosition last = history.getLatest();
               if (last != null) {
                  NBQALogger.logGpsFixOrigin(last);
               }

               last = history.getLastHeadingFix();
               if (last != null) {
                  NBQALogger.logGpsFixOrigin(last);
               }
            }

            Vector fixHistory = history.getFixHistory();
            DataNode2 originNode = new DataNode2("origin", element);
            PositionListWriter.appendPositions(originNode, fixHistory);
         } else if (this.routeParameters.getOrigin() != null) {
            Location originLocation = this.routeParameters.getOrigin().getLocation();
            element.addChild(this.createLocationElement("origin", originLocation));
         }

         Location location = this.routeParameters.getDestination().getLocation();
         DataNode2 destinationNode = this.createLocationWithDetails("destination", location);
         element.addChild(destinationNode);
      }
   }

   /**
    * Describes what the client already holds. When TOWARD_ROAD_INFO is on, it lists eight items
    * named NIM0 to NIM7. It lists one item per voice file name of the current route info. When
    * ROUTE_MAP is on and a map session object exists, it adds a separate map-cache-contents node
    * of tile descriptors. The cache-contents node is created even when no items are added to it.
    */
   private void addCacheContents(DataNode2 parent) {
      DataNode2 cacheNode = new DataNode2("cache-contents", parent);
      int i;
      if (this.routeConfiguration.isEnabled(RouteConfiguration.TOWARD_ROAD_INFO)) {
         // Counts from 0 to 7, which produces the names NIM0 through NIM7.
         for(i = 0; i < 8; ++i) {
            DataNode2 item = new DataNode2("cache-item", cacheNode);
            item.putString("name", "NIM" + i);
         }
      }

      if (this.routeParameters.getRouteInfo() != null) {
         // The route info is cast to NavRouteInfo, so any other implementation throws
         // ClassCastException here.
         Enumeration voices = ((NavRouteInfo)this.routeParameters.getRouteInfo()).getVoiceFileNames();

         while(voices.hasMoreElements()) {
            DataNode2 item = new DataNode2("cache-item", cacheNode);
            item.putString("name", (String)voices.nextElement());
         }
      }

      // The session object is cast first to VectorMapInformation and then to VectorMapCache. It
      // must be a VectorMapCache whenever it is not null and ROUTE_MAP is on.
      VectorMapInformation mapCache = (VectorMapInformation)NBInternal.getInstance().getSessionObject();
      if (mapCache != null && this.routeConfiguration.isEnabled(RouteConfiguration.ROUTE_MAP)) {
         VectorMapCache cache = (VectorMapCache)mapCache;
         Enumeration keys = cache.getTiles().keys();
         // map-cache-contents is created only when the cache has at least one key. A key with no
         // tile is skipped, and every tile is written with the fixed VectorMapProperty priorities
         // and minimum scale.
         if (keys.hasMoreElements()) {
            DataNode2 cacheContentsNode = new DataNode2("map-cache-contents", parent);

            while(keys.hasMoreElements()) {
               DataVectorTile tile = (DataVectorTile)cache.getTiles().get(keys.nextElement());
               if (tile != null) {
                  this.addVectorTileDescriptor(cacheContentsNode, tile.tx, tile.ty, tile.tz, VectorMapProperty.MIN_PRIORITY, VectorMapProperty.MAX_PRIORITY, VectorMapProperty.MIN_SCALE);
               }
            }
         }
      }

   }

   /**
    * Adds the TPS node of the route options first, then the optional speed-camera and
    * pronunciation settings.
    */
   private void addRouteOptions(DataNode2 element) {
      element.addChild(this.routeParameters.getRouteOptions().toTPS());
      // Speed cameras are requested only for non-pedestrian navigation, with the speed-camera
      // preference on and camera type 1.
      if (!this.preferences.isPedestrianNavigation() && this.preferences.isUSE_SPEED_CAMERAS() && this.routeParameters.getRouteOptions().getCameraType() == 1) {
         element.addChild(new DataNode2("want-speed-cameras"));
      }

      if (this.preferences.isStreetAudioNeeded()) {
         ResponseValues.putString(element, "pronun-style", this.routeParameters.getRouteOptions().getPronunStyle());
         // max-pronun-files is written only for an enhanced, non-detour, non-pedestrian route on a
         // non-default connection. The value is 3 for a partial request and 0 otherwise. Without
         // street audio, neither pronun-style nor this limit is sent.
         if (!this.preferences.isPedestrianNavigation() && !this.routeParameters.isDetour() && !NBInternal.getInstance().usesDefaultConnectionType() && this.routeParameters.getRouteConfiguration().isEnabled(RouteConfiguration.ENHANCED_ROUTE)) {
            if (this.routeParameters.isPartialRequest()) {
               LittleEndianLongs.writeLong(element, "max-pronun-files", 3L);
            } else {
               LittleEndianLongs.writeLong(element, "max-pronun-files", 0L);
            }
         }
      }

   }

   /**
    * Appends the want flags in a fixed order, taken from the route configuration and the
    * preferences. Detour avoids come right after disable-navigation, and the maneuvers slice is
    * always last. lastChild is reused as a scratch variable for the route map, guidance config and
    * alternate routes nodes.
    */
   private void addWantFlags(DataNode2 element) {
      if (this.routeConfiguration.isEnabled(RouteConfiguration.ORIGIN_LOCATION)) {
         element.addChild(new DataNode2("want-origin-location"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.DEST_LOCATION)) {
         element.addChild(new DataNode2("want-destination-location"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.DISABLE_NAVIGATION)) {
         element.addChild(new DataNode2("disable-navigation"));
      }

      this.addDetourAvoids(element, this.routeParameters);
      if (this.routeConfiguration.isEnabled(RouteConfiguration.ROUTE_POLYLINE)) {
         element.addChild(new DataNode2("want-route-polyline"));
      }

      DataNode2 lastChild;
      // Cross streets and the route map are never requested for pedestrian navigation, even when
      // their flags are on.
      if (!this.preferences.isPedestrianNavigation()) {
         if (this.routeConfiguration.isEnabled(RouteConfiguration.CROSS_STREET)) {
            element.addChild(new DataNode2("want-cross-streets"));
         }

         if (this.preferences.isNAV_VECMAP() && this.routeConfiguration.isEnabled(RouteConfiguration.ROUTE_MAP)) {
            lastChild = new DataNode2("want-route-map");
            LittleEndianLongs.writeLong(lastChild, "distance-of-view", this.preferences.getnavQueryMaxViewDist());
            // The sliding-mode field of view is truncated to an int before it is written as
            // angle-of-view.
            LittleEndianLongs.writeLong(lastChild, "angle-of-view", (int)this.preferences.getslidingModeFov());
            LittleEndianLongs.writeLong(lastChild, "min-time", this.preferences.getMin_time());
            LittleEndianLongs.writeLong(lastChild, "passes", this.preferences.getrouteMapPasses());
            LittleEndianLongs.writeLong(lastChild, "tz", this.preferences.getrouteMapTz());
            LittleEndianLongs.writeLong(lastChild, "max-tiles", this.preferences.getnavQueryNumTiles());
            element.addChild(lastChild);
         }
      }

      // Traffic flags are written only for non-pedestrian navigation with TRAFFIC on. The mode
      // comes from getTrafficMode, which a subclass may override.
      if (!this.preferences.isPedestrianNavigation() && this.routeConfiguration.isEnabled(RouteConfiguration.TRAFFIC)) {
         this.addTrafficFlags(element, this.getTrafficMode());
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.TOWARD_ROAD_INFO)) {
         element.addChild(new DataNode2("want-toward-roadinfo"));
      }

      // Ferry maneuvers are always requested for pedestrian navigation, even when FERRY_MANUEVERS
      // is off.
      if (this.routeConfiguration.isEnabled(RouteConfiguration.FERRY_MANUEVERS) || this.preferences.isPedestrianNavigation()) {
         element.addChild(new DataNode2("want-ferry-maneuvers"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.TUNNEL_MANUEVERS)) {
         element.addChild(new DataNode2("want-tunnel-maneuvers"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.BRIDGE_MANUEVERS)) {
         element.addChild(new DataNode2("want-bridge-maneuvers"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.UNPAVED)) {
         element.addChild(new DataNode2("want-unpaved-info"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.COUNTRY_INFO)) {
         element.addChild(new DataNode2("want-country-info"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.ENTER_COUNTRY_MANUEVERS)) {
         element.addChild(new DataNode2("want-enter-country-maneuvers"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.ROUNDABOUTS_MANUEVERS)) {
         element.addChild(new DataNode2("want-enter-roundabout-maneuvers"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.ROUTE_EXTENT)) {
         element.addChild(new DataNode2("want-route-extents"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.OVERHEAD_SIGNS)) {
         element.addChild(new DataNode2("want-realistic-road-signs"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.ENHANCED_CONTENT_MODEL)) {
         element.addChild(new DataNode2("want-city-models"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.MOTORWAY_JUNCTION_OBJECTS)) {
         element.addChild(new DataNode2("want-junction-models"));
      }

      // Speed regions are requested only when the vehicle type is 0.
      if (this.routeConfiguration.isEnabled(RouteConfiguration.SPEED_LIMITS) && this.routeParameters.getRouteOptions().getVehicleType() == 0) {
         element.addChild(new DataNode2("want-speed-regions"));
      }

      // One want-guidance-config node wraps whichever of lane, natural and enhanced natural
      // guidance are enabled. The node is left out when none of them is enabled.
      if (this.routeConfiguration.isEnabled(RouteConfiguration.LANE_GUIDANCE) || this.routeConfiguration.isEnabled(RouteConfiguration.NATURAL_GUIDANCE) || this.routeConfiguration.isEnabled(RouteConfiguration.ENHANCED_NATURAL_GUIDANCE)) {
         lastChild = new DataNode2("want-guidance-config");
         if (this.routeConfiguration.isEnabled(RouteConfiguration.LANE_GUIDANCE)) {
            lastChild.addChild(new DataNode2("want-lane-guidance"));
         }

         if (this.routeConfiguration.isEnabled(RouteConfiguration.NATURAL_GUIDANCE)) {
            lastChild.addChild(new DataNode2("want-natural-guidance"));
         }

         if (this.routeConfiguration.isEnabled(RouteConfiguration.ENHANCED_NATURAL_GUIDANCE)) {
            lastChild.addChild(new DataNode2("want-enhanced-natural-guidance"));
         }

         element.addChild(lastChild);
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.HIGH_WAY_EXIT)) {
         element.addChild(new DataNode2("want-exit-numbers"));
      }

      if (this.preferences.isWantPlayTime()) {
         element.addChild(new DataNode2("want-play-times"));
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.ALTERNATE_ROUTES)) {
         lastChild = new DataNode2("want-alternate-routes");
         IntAttributeCodec.writeInt(lastChild, "max-routes", this.routeParameters.getMaxAlternateRoutes());
         element.addChild(lastChild);
      }

      if (this.routeConfiguration.isEnabled(RouteConfiguration.LABEL_POINTS)) {
         element.addChild(new DataNode2("want-label-points"));
      }

      this.addManeuversSlice(element, this.routeParameters);
   }

   /**
    * For each detour avoid, adds want-historical-traffic and want-realtime-traffic nodes directly
    * under dataNode, as that avoid requests them. No duplicates are removed, so two avoids that
    * both want real-time traffic produce two such children. The method does nothing when dataNode,
    * the detour parameters or the avoid list is null.
    */
   private void addDetourAvoidTraffic(DataNode2 dataNode) {
      DetourParameters detourParameters = this.routeParameters.getDetourParameters();
      if (dataNode != null && detourParameters != null) {
         Vector detourAvoids = detourParameters.getDetourAvoids();
         if (detourAvoids != null) {
            int len = detourAvoids.size();

            for(int i = 0; i < len; ++i) {
               DetourAvoid detourAvoid = (DetourAvoid)detourAvoids.elementAt(i);
               if (detourAvoid.isWantHistoricalTraffic()) {
                  dataNode.addChild(new DataNode2("want-historical-traffic"));
               }

               if (detourAvoid.isWantRealTimeTraffic()) {
                  dataNode.addChild(new DataNode2("want-realtime-traffic"));
               }
            }

         }
      }
   }

   /**
    * The command-set version comes from the route configuration of the parameters and is written
    * as a long.
    */
   private void addCommandSetVersion(DataNode2 element) {
      LittleEndianLongs.writeLong(element, "command-set-version", this.routeParameters.getRouteConfiguration().getCommandSetVersion());
   }

   /**
    * The condition groups as (route info set and no complete route id) or (recalc reason nonzero),
    * because && binds tighter than ||. A recalc node is added only when the route info has a route
    * id and the reason is neither 1 nor 2. Its why field holds the reason as a string.
    */
   private void addRecalcInfo(DataNode2 element) {
      if (this.routeParameters.getRouteInfo() != null && this.routeParameters.getCompleteRouteId() == null || this.routeParameters.getRecalcReason() != 0) {
         int recalcReason = this.routeParameters.getRecalcReason();
         byte[] routeId = this.routeParameters.getRouteInfo().getRouteID();
         if (routeId != null && recalcReason != 1 && recalcReason != 2) {
            DataNode2 recalc = new DataNode2("recalc", element);
            recalc.putBytes("route-id", routeId);
            recalc.putString("why", RecalcReason.getReasonAsString(recalcReason));
         }

      }
   }

   /**
    * The switch relies on fall-through. Mode 1 adds real-time and historical traffic, then the
    * speed flags and traffic notification. Mode 0 starts at the speed flags. Traffic notification
    * is skipped when DISABLE_NAVIGATION is on. Every mode except 1 ends with the per-detour
    * traffic flags, so mode 0 gets both sets, and a mode such as 2 gets only the detour traffic
    * flags.
    */
   protected void addTrafficFlags(DataNode2 routeOptionsNode, int mode) {
      switch (mode) {
         case 1:
            routeOptionsNode.addChild(new DataNode2("want-realtime-traffic"));
            routeOptionsNode.addChild(new DataNode2("want-historical-traffic"));
            // falls through: full traffic also requests the speed data
         case 0:
            routeOptionsNode.addChild(new DataNode2("want-realtime-speed"));
            routeOptionsNode.addChild(new DataNode2("want-historical-speed"));
            if (!this.routeConfiguration.isEnabled(RouteConfiguration.DISABLE_NAVIGATION)) {
               routeOptionsNode.addChild(new DataNode2("want-traffic-notification"));
            }
         default:
            if (mode != 1) {
               this.addDetourAvoidTraffic(routeOptionsNode);
            }

      }
   }

   /**
    * Asks for maneuvers 0 through 2 through a sliceres child. This happens only for a partial
    * enhanced-route request on a non-default connection whose recalc reason is not 8.
    */
   protected void addManeuversSlice(DataNode2 parent, RouteParameters routeParam) {
      if (!NBInternal.getInstance().usesDefaultConnectionType() && routeParam.isPartialRequest() && routeParam.getRouteConfiguration().isEnabled(RouteConfiguration.ENHANCED_ROUTE) && routeParam.getRecalcReason() != 8) {
         DataNode2 maneuversNode = new DataNode2("want-maneuvers", parent);
         DataNode2 sliceNode = new DataNode2("sliceres", maneuversNode);
         IntAttributeCodec.writeInt(sliceNode, "start", 0);
         IntAttributeCodec.writeInt(sliceNode, "end", 2);
      }

   }

   /**
    * Subclasses can override this to pick another traffic mode. Here the mode is the preference's
    * nav traffic value, which addTrafficFlags interprets.
    */
   protected int getTrafficMode() {
      return this.preferences.getNavTrafficFor();
   }

   @Override
   protected void appendRouteOptions(RouteParameters param, DataNode2 routeOptionsNode, Preferences preference) {
      this.routeParameters = param;
      this.preferences = preference;
      this.routeConfiguration = param.getRouteConfiguration();
      this.addOriginAndDestination(routeOptionsNode);
      this.addCacheContents(routeOptionsNode);
      this.addRouteOptions(routeOptionsNode);
      this.addWantFlags(routeOptionsNode);
      this.addCommandSetVersion(routeOptionsNode);
      this.addLanguage(routeOptionsNode);
      this.addRecalcInfo(routeOptionsNode);
      // Analytics runs only when client config item 14 is enabled and this is the initial request.
      // The setInitialRequest(false) call below runs either way, so later builds with the same
      // parameters never log the event again.
      if (NBInternal.getInstance().getClientConfig().isEnabled(14) && param.isInitialRequest()) {
         POI dest = param.getDestPOI();
         AnalyticsEventPlace eventPlace = new AnalyticsEventPlace();
         // With no destination POI, the logged event place keeps its default values.
         if (dest != null) {
            eventPlace.setGpsBased(true);
            // The search info is cast to ByteRangeSet. The start index becomes the search query
            // event id, and the end index becomes both the place id and its index.
            ByteRangeSet range = (ByteRangeSet)dest.getSearchInfo();
            if (range != null) {
               eventPlace.setSearchQueryEventId(range.getStartIndex());
               eventPlace.setId(String.valueOf(range.getEndIndex()));
               eventPlace.setIndex(range.getEndIndex());
            }

            EnhancedPOIData enhancedPOIData = dest.getEnhancedData();
            // Enhanced POI data, when present, sets the cookies and flags and replaces the id that
            // was taken from the range.
            if (enhancedPOIData != null) {
               eventPlace.setEnhancedPOI(enhancedPOIData.isEnhancedPOI());
               eventPlace.setGoldenCookie(enhancedPOIData.getCookie());
               eventPlace.setPremiumPlacement(enhancedPOIData.isPremiumPOI());
               eventPlace.setId(enhancedPOIData.getID());
               eventPlace.setPlaceEventCookie(enhancedPOIData.getPlaceEventCookie());
            }

            eventPlace.setOrigin(param.getActionOrigin());
         }

         // The event type is init when there is no route info and the recalc reason string
         // otherwise. It is always preview when DISABLE_NAVIGATION is on.
         String type = param.getRouteInfo() == null ? "init" : RecalcReason.getReasonAsString(param.getRecalcReason());
         if (param.getRouteConfiguration().isEnabled(RouteConfiguration.DISABLE_NAVIGATION)) {
            type = "preview";
         }

         AnalyticsFacade.logPlaceTransition(new AnalyticsEventPlace(), eventPlace, type);
      }

      param.setInitialRequest(false);
   }

   /**
    * Writes one detour-avoid node per avoid, unless both start and length are negative. Each
    * negative value is left out on its own. For example, start 2.0 with length -1.0 gives a node
    * with only start, and both at -1.0 give no node at all. A label is added only when it is
    * non-empty, and the route id is written on every node that is produced.
    */
   protected void addDetourAvoids(DataNode2 parent, RouteParameters routeParam) {
      DetourParameters detourParameters = routeParam.getDetourParameters();
      if (detourParameters != null) {
         Vector detourAvoids = detourParameters.getDetourAvoids();
         if (detourAvoids != null && detourAvoids.size() > 0) {
            int len = detourAvoids.size();

            for(int i = 0; i < len; ++i) {
               DetourAvoid detourAvoid = (DetourAvoid)detourAvoids.elementAt(i);
               if (!(detourAvoid.getStart() < 0.0D) || !(detourAvoid.getLength() < 0.0D)) {
                  DataNode2 detourAvoidNode = new DataNode2("detour-avoid");
                  if (detourAvoid.getStart() >= 0.0D) {
                     DoubleBundleCodec.putDoubleValue(detourAvoidNode, "start", detourAvoid.getStart());
                  }

                  if (detourAvoid.getLength() >= 0.0D) {
                     DoubleBundleCodec.putDoubleValue(detourAvoidNode, "length", detourAvoid.getLength());
                  }

                  if (detourAvoid.getLabel() != null && detourAvoid.getLabel().length() > 0) {
                     detourAvoidNode.putString("label", detourAvoid.getLabel());
                  }

                  if (detourAvoid.isWantHistoricalTraffic()) {
                     detourAvoidNode.addChild(new DataNode2("want-historical-traffic"));
                  }

                  if (detourAvoid.isWantRealTimeTraffic()) {
                     detourAvoidNode.addChild(new DataNode2("want-realtime-traffic"));
                  }

                  detourAvoidNode.putBytes("route-id", detourAvoid.getRouteID());
                  parent.addChild(detourAvoidNode);
               }
            }

         }
      }
   }
}
