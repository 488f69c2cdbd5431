/*
 * Receives callbacks from the QA log upload. For cancel, error, timeout and completion it clears
 * QALogger and posts a runnable with runOnUiThread. That runnable dismisses uploadProgressDialog
 * and shows a result dialog. Progress values are posted to the same dialog, and the start and
 * request-complete callbacks do nothing.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import com.jalnetec.debug.QALogHandler;
import com.jalnetec.debug.QALogUploadListener;
import com.jalnetec.debug.QALogger;
import com.jalnetec.nb.NBException;
import com.jalnetec.nb.NBHandler;

class QaUploadListener
   implements QALogUploadListener
{
  QaUploadListener(MainViewActivity activity) { this.activity = activity; }
  final MainViewActivity activity;
  
  public void onRequestCancelled(NBHandler handler)
  {
    QALogger.clear();
    activity.runOnUiThread(new UploadCanceledRunnable(this));
  }
  
  public void onRequestComplete(NBHandler handler) {}
  
  public void onRequestError(NBException exception, NBHandler handler)
  {
    // The message is read into a final local before the log is cleared, and that local is passed
    // to UploadErrorRunnable.
    final String msgFailed = exception.getMessage();
    QALogger.clear();
    activity.runOnUiThread(new UploadErrorRunnable(this, msgFailed));
  }
  
  public void onRequestProgress(final int value, NBHandler handler)
  {
    activity.runOnUiThread(new ProgressRunnable(this, value));
  }
  
  public void onRequestStart(NBHandler handler) {}
  
  public void onRequestTimedOut(NBHandler handler)
  {
    QALogger.clear();
    activity.runOnUiThread(new UploadTimeoutRunnable(this));
  }
  
  public void uploadComplete(String logID, int length, QALogHandler logHandler)
  {
    final StringBuffer buffer = new StringBuffer();
    
    // For a log ID of "A1" and a length of 2048, the buffer holds "QA Log ID: A1", then a newline,
    // then "Total Length: 2048bytes".
    buffer.append("QA Log ID: ").append(logID).append("\nTotal Length: ").append(length).append("bytes");
    QALogger.clear();
    activity.runOnUiThread(new UploadCompleteRunnable(this, buffer));
  }
}
