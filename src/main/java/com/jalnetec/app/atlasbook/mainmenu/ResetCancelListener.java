/*
 * Cancel path of the reset dialog. It resumes the screen, drops the stored pendingAction and calls
 * onReady, the same steps as ResetClickListener.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class ResetCancelListener
   implements DialogInterface.OnCancelListener
{
  ResetCancelListener(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void onCancel(DialogInterface dialog) {
    this.activity.resumeScreen();
    this.activity.pendingAction = null;
    this.activity.onReady();
  }
}
