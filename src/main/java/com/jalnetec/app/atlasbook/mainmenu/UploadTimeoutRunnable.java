/*
 * Dismisses the upload progress dialog and shows an "Upload Error" dialog reporting a timeout. The
 * dialog is not cancelable and is closed through the activity's OK listener.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.DialogFactory;

class UploadTimeoutRunnable
   implements Runnable
{
  UploadTimeoutRunnable(QaUploadListener owner) { this.owner = owner; }
  final QaUploadListener owner;
  
  public void run() {
    owner.activity.uploadProgressDialog.dismiss();
    DialogFactory.createContextDialog(owner.activity, true).setTitleText("Upload Error").setMessage("Request Timeout").setPositiveButton("OK", owner.activity.createUploadClickListener()).setCancelable(false).build().show();
  }
}
