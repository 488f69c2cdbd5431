/*
 * Posted from QaUploadListener.onRequestProgress so that the upload dialog's progress is set on
 * the UI thread.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ProgressRunnable
   implements Runnable
{
  ProgressRunnable(QaUploadListener owner, int progress) { this.owner = owner;this.progress = progress; }
  final int progress;
  final QaUploadListener owner;
  
  public void run() {
    owner.activity.uploadProgressDialog.setProgress(progress);
  }
}
