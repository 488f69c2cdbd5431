/*
 * Receives the outcome of an asynchronous request for the share activity and turns it into handler
 * messages and flag changes. Every path checks activity.retryPending first: when it is set, the
 * result is used up by clearing the flag and closing the progress dialog, and nothing else
 * happens. Otherwise, the three transport failures and a response without permission call
 * onRequestFailed, but only when retryOnFailure is set. A service error shows its message through
 * MSG_ERROR, and a response that has permission dispatches request 11001 with the share intent's
 * extras.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.facebook.FacebookError;
import com.jalnetec.app.util.facebook.RequestListener;
import com.jalnetec.app.util.DebugLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

class FacebookRequestCallback implements RequestListener {
   final PlaceMsgShareActivity activity;
   /**
    * When this is false, failures and a missing permission only close the progress dialog and
    * leave the screen as it is.
    */
   final boolean retryOnFailure;

   FacebookRequestCallback(PlaceMsgShareActivity activity, boolean retryOnFailure) {
      this.activity = activity;
      this.retryOnFailure = retryOnFailure;
   }

   @Override
   public void onFileNotFoundException(FileNotFoundException e, Object state) {
      DebugLog.e(activity, "onFileNotFoundException: " + e);
      activity.handler.sendEmptyMessage(ShareMessageHandler.MSG_DONE);
      if (activity.retryPending) {
         activity.retryPending = false;
      } else if (retryOnFailure) {
         activity.onRequestFailed();
      }
   }

   @Override
   public void onMalformedURLException(MalformedURLException e, Object state) {
      DebugLog.e(activity, "onMalformedURLException: " + e);
      activity.handler.sendEmptyMessage(ShareMessageHandler.MSG_DONE);
      if (activity.retryPending) {
         activity.retryPending = false;
      } else if (retryOnFailure) {
         activity.onRequestFailed();
      }
   }

   @Override
   public void onIOException(IOException e, Object state) {
      DebugLog.e(activity, "IOException: " + e);
      activity.handler.sendEmptyMessage(ShareMessageHandler.MSG_DONE);
      if (activity.retryPending) {
         activity.retryPending = false;
      } else if (retryOnFailure) {
         activity.onRequestFailed();
      }
   }

   @Override
   public void onFacebookError(FacebookError e, Object state) {
      DebugLog.e(activity, "onFacebookError: " + e);
      // Unlike the other failures, a service error sends no MSG_DONE first. MSG_ERROR itself
      // removes any showing dialog before showing dialog 7, and errorText is set before posting so
      // the dialog can read it.
      if (activity.retryPending) {
         activity.handler.sendEmptyMessage(ShareMessageHandler.MSG_DONE);
         activity.retryPending = false;
      } else {
         activity.errorText = e.getMessage();
         activity.handler.sendEmptyMessage(ShareMessageHandler.MSG_ERROR);
      }
   }

   @Override
   public void onComplete(String response, Object state) {
      DebugLog.e(activity, "response: " + response);
      activity.handler.sendEmptyMessage(ShareMessageHandler.MSG_DONE);

      if (activity.retryPending) {
         activity.retryPending = false;
      } else if (PlaceMsgShareActivity.hasPermission(response)) {
         // The arguments are, in order: clean_wizard, which defaults to true when absent, then the
         // message content and the wizard type, both null when absent. No callback is passed.
         UiEngine.initialize(activity).dispatch(11001, new Object[] {
         Boolean.valueOf(activity.getIntent().getBooleanExtra("clean_wizard", true)),
               activity.getIntent().getStringExtra("msg_content"), activity.getIntent().getStringExtra("LOC_WIZARD_TYPE") }, null);
      } else {
         DebugLog.e(activity, "No Permissions!");
         if (retryOnFailure) {
            activity.onRequestFailed();
         }
      }
   }

}
