/*
 * When run, shows dialog 3927450 on the activation activity through the deprecated managed-dialog
 * API, which the suppressed warning covers.
 */
package com.jalnetec.app.atlasbook.share;

@SuppressWarnings("deprecation")
class FacebookShowDialogRunnable implements Runnable {
   final FacebookActivateActivity activity;

   FacebookShowDialogRunnable(FacebookActivateActivity owner) {
      activity = owner;
   }

   @Override
   public void run() {
      activity.showDialog(3927450);
   }
}
