/*
 * Dismisses the upload progress dialog and shows an "Upload Error" dialog saying the request was
 * canceled. The dialog is not cancelable, so it is closed through the OK button's listener from
 * the activity.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.DialogFactory;

class UploadCanceledRunnable
   implements Runnable
{
  UploadCanceledRunnable(QaUploadListener owner) { this.owner = owner; }
  final QaUploadListener owner;
  
  public void run()
  {
    owner.activity.uploadProgressDialog.dismiss();
    DialogFactory.createContextDialog(owner.activity, true).setTitleText("Upload Error").setMessage("Request Canceled").setPositiveButton("OK", owner.activity.createUploadClickListener()).setCancelable(false).build().show();
  }
}
