/*
 * OK button of dialog 1009. It removes the dialog and, like the cancel listener, finishes the
 * activity without a dialog only when the exit flag is set.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class ConfirmOkListener
   implements DialogInterface.OnClickListener
{
  ConfirmOkListener(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void onClick(DialogInterface dialog, int which) {
    activity.removeDialog(1009);
    if (activity.getExitRequested()) {
      activity.finishWithoutDialog();
    }
  }
}
