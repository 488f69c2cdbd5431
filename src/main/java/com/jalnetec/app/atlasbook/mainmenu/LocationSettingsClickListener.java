/*
 * Opens the system location source settings screen with request code 5000. The result comes back
 * through the activity's onActivityResult.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;
import android.content.Intent;

class LocationSettingsClickListener
   implements DialogInterface.OnClickListener
{ 
  LocationSettingsClickListener(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void onClick(DialogInterface dialog, int which) {
    Intent settingsIntent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    activity.startActivityForResult(settingsIntent, 5000);
  }
}
