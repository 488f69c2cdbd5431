package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class ResetClickListener
   implements DialogInterface.OnClickListener
{
  ResetClickListener(MainViewActivity paramMainViewActivity) { activity = paramMainViewActivity; }
  final MainViewActivity activity;
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    // pendingAction is cleared before onReady, so onReady sees no pending action.
    this.activity.resumeScreen();
    this.activity.pendingAction = null;
    this.activity.onReady();
  }
}
