/*
 * Dismisses the upload progress dialog and shows an "Upload Error" dialog with the exception
 * message passed by QaUploadListener. The dialog is not cancelable, so OK closes it.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.app.util.DialogFactory;

class UploadErrorRunnable implements Runnable{
  UploadErrorRunnable(QaUploadListener owner, String msgFailed ) { 
	  this.owner = owner;
	  message = msgFailed;
  }
  final QaUploadListener owner;
  final String message;
  
  public void run() {
    owner.activity.uploadProgressDialog.dismiss();
    DialogFactory.createContextDialog(owner.activity, true).setTitleText("Upload Error").setMessage(message).setPositiveButton("OK", owner.activity.createUploadClickListener()).setCancelable(false).build().show();
  }
}
