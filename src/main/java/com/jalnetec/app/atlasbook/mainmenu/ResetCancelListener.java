package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class ResetCancelListener
   implements DialogInterface.OnCancelListener
{
  ResetCancelListener(MainViewActivity paramMainViewActivity) { activity = paramMainViewActivity; }
  final MainViewActivity activity;
  
  /**
   * Has the same effect as ResetClickListener, so cancelling the dialog and pressing its button
   * act alike.
   */
  public void onCancel(DialogInterface paramDialogInterface) {
    this.activity.resumeScreen();
    this.activity.pendingAction = null;
    this.activity.onReady();
  }
}
