/*
 * Maps dialog lifecycle events onto the update activity. Cancelling finishes it, while showing and
 * dismissing each call openPlaceMessageShare, with the logout flag on show and the restart flag on
 * dismiss.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.theme.dialog.DialogCallback;

class FacebookUpdateDialogListener implements DialogCallback {
   final FacebookUpdateActivity activity;

   FacebookUpdateDialogListener(FacebookUpdateActivity owner) {
      activity = owner;
   }

   @Override
   public void onCancel() {
      activity.finish();
   }

   @Override
   public void onDismiss() {
      activity.openPlaceMessageShare("fb_restart_flag");
   }

   @Override
   public void onShow() {
      activity.openPlaceMessageShare("fb_logout_flag");
   }
}
