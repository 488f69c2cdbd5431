package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class DismissClickListener
   implements DialogInterface.OnClickListener
{
  DismissClickListener(MainViewActivity paramMainViewActivity) { activity = paramMainViewActivity; }
  final MainViewActivity activity;
  
  /**
   * Only removes dialog 1011.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    activity.removeDialog(1011);
  }
}
