/*
 * When dialog 1009 is canceled, removes it and finishes the activity without another dialog, but
 * only if the exit flag taken from the server message is set.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class ConfirmCancelListener
   implements DialogInterface.OnCancelListener
{
  ConfirmCancelListener(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void onCancel(DialogInterface dialog) {
    activity.removeDialog(1009);
    if (activity.getExitRequested()) {
      activity.finishWithoutDialog();
    }
  }
}
