/*
 * Yes-item handler of the location prompt: it opens the system location source settings with
 * request code 5000, so the outcome comes back through the activity's onActivityResult.
 */
package com.jalnetec.app.atlasbook.map;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsListener implements DialogInterface.OnClickListener {
   final TileMapFeatureActivity activity;

   LocationSettingsListener(
		TileMapFeatureActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      Intent locSettingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
      this.activity.startActivityForResult(locSettingsIntent, 5000);
   }
}
