/*
 * Runs on the share activity's handler and turns numbered messages into UI steps: rebuilding the
 * options list, removing or showing dialogs, and starting requests. Several cases follow one
 * pattern. If a dialog is showing, a dismiss listener is attached before removing it, so that
 * listener takes the next step; otherwise the next dialog is shown at once. MSG_REFRESH and
 * MSG_SEND_MESSAGE both show dialog 0, set clearPending and dispatch request 20022, and differ
 * only in the callback.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

class ShareMessageHandler extends Handler {
   /**
    * Message codes that other classes, such as FacebookRequestCallback, post with
    * sendEmptyMessage, so each value must stay distinct.
    */
   static final int MSG_REFRESH = 3;
   static final int MSG_REFRESH_COMPLETE = 0;
   static final int MSG_DONE = 1;
   static final int MSG_FAILED = 2;
   static final int MSG_VIEW_NOW = 4;
   static final int MSG_CLEAR_SENTBOX = 5;
   static final int MSG_SEND_MESSAGE = 6;
   static final int MSG_ERROR = 7;
   static final int MSG_REQUEST_FAILED = 8;
   final PlaceMsgShareActivity activity;

   ShareMessageHandler(PlaceMsgShareActivity context) {
      activity = context;
   }

   @Override
   public void handleMessage(Message message) {
      if (message.what == MSG_REFRESH_COMPLETE) {
         activity.listView.setAdapter(new ShareOptionsAdapter(activity, activity.context));
         activity.listView.invalidate();
         // The dialog is removed only if it exists and is showing, so a message that arrives after
         // the dialog is gone changes nothing more.
         if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.removeDialog(activity.dialogId);
         }
      } else if (message.what == MSG_CLEAR_SENTBOX) {
         activity.listView.setAdapter(new ShareOptionsAdapter(activity, activity.context));
         activity.listView.invalidate();
         if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.removeDialog(activity.dialogId);
         }
         boolean result = message.getData().getBoolean(activity.resultKey);
         if (result) {
            Utilities.showToastResource((Context) activity, R.string.IDS_MESSAGES_ERASED);
         } else {
            Utilities.showToastResource((Context) activity, R.string.IDS_MESSAGES_ERASED);
         }
      } else if (message.what == MSG_DONE) {
         if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.removeDialog(activity.dialogId);
         }
      } else if (message.what == MSG_FAILED) {
         if (activity.dialog != null && activity.dialog.isShowing()) {
            // The dismiss listener is set before removal so it receives this dismissal. With no
            // dialog showing, dialog 3 is shown directly.
            activity.dialog.setOnDismissListener(new ErrorDismissListener(this));
            activity.removeDialog(activity.dialogId);
         } else {
            activity.showDialogSafely(3);
         }
      } else if (message.what == MSG_VIEW_NOW) {
         activity.listView.setAdapter(new ShareOptionsAdapter(activity, activity.context));
         activity.listView.invalidate();
         if (activity.dialog != null && activity.dialog.isShowing()) {
            // The view-now case follows the same pattern, using ResultDismissListener and falling
            // back to dialog 5.
            activity.dialog.setOnDismissListener(new ResultDismissListener(this));
            activity.removeDialog(activity.dialogId);
         } else {
            activity.showDialogSafely(5);
         }
      } else if (message.what == MSG_REFRESH) {
         activity.showDialogSafely(0);
         // The flag is set before the dispatch, so it is already true when the callback runs.
         activity.clearPending = true;
         UiEngine.initialize(activity).dispatch(20022, new Object[0], new PlaceMsgViewNowCallback(this));
      } else if (message.what == MSG_SEND_MESSAGE) {
         activity.showDialogSafely(0);
         activity.clearPending = true;
         UiEngine.initialize(activity).dispatch(20022, new Object[0], new PlaceMsgSendCallback(this));
      } else if (message.what == MSG_ERROR) {
         if (activity.dialog != null && activity.dialog.isShowing()) {
            // The error case follows the same pattern, using ProgressDismissListener and falling
            // back to dialog 7.
            activity.dialog.setOnDismissListener(new ProgressDismissListener(this));
            activity.removeDialog(activity.dialogId);
         } else {
            activity.showDialogSafely(7);
         }
      } else if (message.what == MSG_REQUEST_FAILED) {
         if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.removeDialog(activity.dialogId);
         }
         // This runs after the progress dialog is removed, so onRequestFailed starts with no
         // progress dialog on screen.
         activity.onRequestFailed();
      }

      // The base handler is called for every message, including codes that match no branch.
      super.handleMessage(message);
   }

}
