/*
 * When run, shows dialog 8 on the share activity through its showDialogSafely helper.
 */
package com.jalnetec.app.atlasbook.share;

class StatusDismissRunnable implements Runnable {
   final PlaceMsgShareActivity activity;

   StatusDismissRunnable(PlaceMsgShareActivity owner) {
      activity = owner;
   }

   @Override
   public void run() {
      activity.showDialogSafely(8);
   }

}
