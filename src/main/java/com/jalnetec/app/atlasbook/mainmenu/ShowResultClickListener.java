/*
 * Starts the QA log upload with a listener from the activity, then replaces dialog 1003 with
 * dialog 1004. Upload results arrive later through that listener.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

import com.jalnetec.app.util.log.QALogUtility;

class ShowResultClickListener
  implements DialogInterface.OnClickListener
{
  ShowResultClickListener(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void onClick(DialogInterface dialog, int which) {
    QALogUtility.uploadLogWithListener(activity, this.activity.createQALogUploadListener());
    this.activity.removeDialog(1003);
    this.activity.showDialog(1004);
  }
}
