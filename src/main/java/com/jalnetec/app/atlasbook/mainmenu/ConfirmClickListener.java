/*
 * Accept button of dialog 1009. It removes the dialog, tries to open activity.pendingTitle as a
 * URL, and finishes the activity only when openUrlIfHandled returns true.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.util.UiUtilities;

class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  ConfirmClickListener(MainViewActivity activity) { this.activity = activity; }
  
  final MainViewActivity activity;
  
  public void onClick(DialogInterface dialog, int which)
  {
    activity.removeDialog(1009);
    if (UiUtilities.openUrlIfHandled(activity, activity.pendingTitle)) {
      activity.finishWithoutDialog();
    }
  }
}
