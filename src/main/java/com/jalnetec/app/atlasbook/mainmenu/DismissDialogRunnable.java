/*
 * Logs a debug line, then removes dialog 1010 so the activity recreates it on its next showDialog
 * call.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.log.Logger;

class DismissDialogRunnable
   implements Runnable
{
  DismissDialogRunnable(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void run() {
    Logger.debug(this, "[MainViewActivity][onDismiss]START_OTA_NO_RESULT dialog was dismissed");
    this.activity.removeDialog(1010);
  }
}
