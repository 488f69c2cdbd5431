/*
 * Button path of the reset dialog. It resumes the screen, sets pendingAction to null before
 * calling onReady, and then calls onReady.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class ResetClickListener
   implements DialogInterface.OnClickListener
{
  ResetClickListener(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void onClick(DialogInterface dialog, int which) {
    this.activity.resumeScreen();
    this.activity.pendingAction = null;
    this.activity.onReady();
  }
}
