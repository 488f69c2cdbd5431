/*
 * Forwards the activity's pause to screenController, if one is set.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class PauseRunnable
   implements Runnable
{
  PauseRunnable(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void run() {
    if (activity.screenController != null) {
      activity.screenController.onPauseActivity();
    }
  }
}
