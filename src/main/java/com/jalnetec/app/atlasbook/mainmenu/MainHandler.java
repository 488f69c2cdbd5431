/*
 * Runs the main menu's dialog steps on the handler's thread.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.atlasbook.core.UiEngine;

class MainHandler
   extends Handler
{
  final MainViewActivity activity;
  
  MainHandler(MainViewActivity activity) { this.activity = activity; }
  
  public void handleMessage(Message message) {
    switch (message.what) {
    // Message 100 clears started and visible, shows dialog 1000, dispatches 20024 with
    // mStackListener and then starts the data sync. Message 101 only removes dialog 1000, while
    // 103 and 104 replace it with dialog 1001 or 1002.
    case 100: 
      this.activity.started = false;
      this.activity.visible = false;
      this.activity.showDialog(1000);
      UiEngine.initialize(this.activity).dispatch(20024, new Object[0], this.activity.mStackListener);
      this.activity.requestDataSync();
      return;
    case 101: 
      this.activity.removeDialog(1000);
      return;
    case 103: 
      this.activity.removeDialog(1000);
      this.activity.showDialog(1001);
      return;
    case 104: 
      this.activity.removeDialog(1000);
      this.activity.showDialog(1002);
      return;
    // Code 102, like any code without a case, leaves the switch and reaches the throw.
    case 102: 
    }
    throw new IllegalArgumentException("not implemented yet");
  }
}
