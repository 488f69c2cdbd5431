package com.jalnetec.app.atlasbook.mainmenu;

class ProgressRunnable
   implements Runnable
{
  ProgressRunnable(QaUploadListener paramQaUploadListener, int paramInt) { owner = paramQaUploadListener;progress = paramInt; }
  final int progress;
  final QaUploadListener owner;
  
  public void run() {
    // progress is the value given by onRequestProgress, passed on unchanged.
    owner.activity.uploadProgressDialog.setProgress(progress);
  }
}
