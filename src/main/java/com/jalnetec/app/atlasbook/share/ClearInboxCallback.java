/*
 * Handles the status of an inbox-clear request for the ShareRequestClickListener that created it.
 * A completed request hands its result array to the owner's activity through handleClearResult, an
 * error is only logged, and every other state is ignored.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.DebugLog;

class ClearInboxCallback implements StatusCallback {
   final ShareRequestClickListener target;

   ClearInboxCallback(ShareRequestClickListener target) {
      this.target = target;
   }

   @Override
   public void handleStatus(int result, int requestState, Object[] state) {

      switch (requestState) {
         case StatusCallback.STATUS_COMPLETE:
            target.activity.handleClearResult(state);
            break;
         case StatusCallback.STATUS_ERROR:
            DebugLog.e(this,"clear_inbox_error");
            break;
         default:
            break;
      }
   }
}
