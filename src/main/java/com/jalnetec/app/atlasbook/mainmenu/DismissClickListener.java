/*
 * Button listener that only removes dialog 1011, so the activity builds it again on its next
 * showDialog call.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class DismissClickListener
   implements DialogInterface.OnClickListener
{
  DismissClickListener(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void onClick(DialogInterface dialog, int which) {
    activity.removeDialog(1011);
  }
}
