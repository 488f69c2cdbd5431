/*
 * Dismisses the upload progress dialog and shows an "Upload Complete" dialog whose message is the
 * log ID and length text built in QaUploadListener.uploadComplete. The dialog is closed only
 * through OK.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.DialogFactory;

class UploadCompleteRunnable
   implements Runnable {
  UploadCompleteRunnable(QaUploadListener owner, StringBuffer buffer) {
    this.owner = owner;
    this.buffer = buffer;
  }
  final StringBuffer buffer;
  final QaUploadListener owner;
  
  public void run() {
    owner.activity.uploadProgressDialog.dismiss();
    DialogFactory.createContextDialog(owner.activity, true).setTitleText("Upload Complete").setMessage(buffer).setPositiveButton("OK", owner.activity.createUploadClickListener()).setCancelable(false).build().show();
  }
}
