/*
 * A dialog button listener whose press always leaves the current navigation through
 * AppNavigator.exitNavigation on the activation activity, whichever button it is attached to.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

import com.jalnetec.app.util.AppNavigator;

class FacebookSettingsClickListener implements DialogInterface.OnClickListener {
   final FacebookActivateActivity activity;

   FacebookSettingsClickListener(FacebookActivateActivity owner) {
      activity = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      AppNavigator.exitNavigation(activity);
   }

}
