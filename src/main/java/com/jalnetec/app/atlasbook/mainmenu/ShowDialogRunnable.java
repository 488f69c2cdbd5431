/*
 * Clears updateLocation and then shows dialog 1006 on the activity.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ShowDialogRunnable
   implements Runnable
{
  ShowDialogRunnable(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void run() {
    activity.updateLocation = false;
    activity.showDialog(1006);
  }
}
