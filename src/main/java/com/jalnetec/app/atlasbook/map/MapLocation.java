/*
 * An Android Location copy that also carries the app's navigation location and a flag for where
 * the fix came from. The navigation location is either supplied, set later by a lookup, or built
 * on first request from the copied latitude and longitude.
 */
package com.jalnetec.app.atlasbook.map;

import android.location.Location;

import com.jalnetec.pal.android.gps.FlaggedLocation;

public class MapLocation extends Location {
   private com.jalnetec.nb.data.Location navLocation;
   private boolean fromPal = true;

   public MapLocation(Location location) {
      super(location);
      // Only a FlaggedLocation carries the flag; any other location leaves fromPal true.
      if(location instanceof FlaggedLocation) {
         this.fromPal = ((FlaggedLocation)location).getFlag();
      }

   }

   public MapLocation(Location palLocation, com.jalnetec.nb.data.Location navLocation) {
      this(palLocation);
      this.navLocation = navLocation;
      if(palLocation instanceof FlaggedLocation) {
         this.fromPal = ((FlaggedLocation)palLocation).getFlag();
      }

   }

   public com.jalnetec.nb.data.Location getNavLocation() {
      // Built once and cached, so a later change to this object's latitude or longitude is not
      // reflected in it.
      if(this.navLocation == null) {
         this.navLocation = new com.jalnetec.nb.data.Location();
         this.navLocation.setLatLon(this.getLatitude(), this.getLongitude());
      }

      return this.navLocation;
   }

   public void setNavLocation(com.jalnetec.nb.data.Location location) {
      this.navLocation = location;
   }

   /**
    * @return true if the fix came from the GPS provider
    */
   public boolean isGpsFix() {
      return "gps".equals(this.getProvider());
   }

   public boolean isFromPal() {
      return this.fromPal;
   }
}
