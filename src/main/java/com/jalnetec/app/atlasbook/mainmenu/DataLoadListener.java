/*
 * Receives the status of the data sync and reports it back to MainViewActivity. Each final status
 * (result, cancel, error or timeout) first sets started to true. Start, progress and complete
 * statuses are ignored.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import java.util.Arrays;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.request.SyncResponseHolder;

class DataLoadListener
   implements StatusCallback
{
  final MainViewActivity activity;
  
  DataLoadListener(MainViewActivity activity) { this.activity = activity; }
  
  @Override
  public void handleStatus(int requestCode, int status, Object[] data) {
    switch (status) {
    case StatusCallback.STATUS_RESULT: 
      this.activity.started = true;
      // data[1] must hold a SyncResponseHolder here, or the cast throws ClassCastException.
      SyncResponseHolder resp = (SyncResponseHolder)data[1];
      // The end index becomes recentsLabel and the start index becomes favoritesLabel, as decimal
      // strings, so an end index of 12 gives "12".
      this.activity.recentsLabel = String.valueOf(resp.getEndIndex());
      this.activity.favoritesLabel = String.valueOf(resp.getStartIndex());
      // The ids are added to whatever failedSyncTypes already holds, so each result adds to the
      // earlier ones rather than replacing them.
      this.activity.failedSyncTypes.addAll(Arrays.asList(resp.getIds()));
      // The message to send is stored as a pending action and runs through runPendingAction once
      // the screen is started and visible.
      this.activity.pendingAction2 = new SendMessage103Runnable(this);
      this.activity.runPendingAction();
      return;
    case StatusCallback.STATUS_CANCELLED: 
      this.activity.started = true;
      // Message 101 makes MainHandler remove dialog 1000, the dialog that message 100 shows before
      // the sync starts.
      this.activity.main_menu_thread_handler.sendEmptyMessage(101);
      return;
    case StatusCallback.STATUS_ERROR: 
    case StatusCallback.STATUS_TIMEOUT: 
      this.activity.started = true;
      this.activity.pendingAction2 = new SendMessage104Runnable(this);
      this.activity.runPendingAction();
      return;
    case StatusCallback.STATUS_COMPLETE: case StatusCallback.STATUS_PROGRESS: case StatusCallback.STATUS_START: } return;
  }
}
