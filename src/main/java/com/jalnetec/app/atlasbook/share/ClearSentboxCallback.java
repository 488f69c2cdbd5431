/*
 * Reports the outcome of a sent-box clear request started from a DeleteDetailClickListener.
 * Completion shows the messages-erased toast, an error is only logged, and every other status
 * state is ignored.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Context;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.util.Utilities;
import com.jalnetec.app.util.DebugLog;
import com.alvedor.DROIDRAZR.R;

class ClearSentboxCallback implements StatusCallback {
   final DeleteDetailClickListener dialogOwner;

   ClearSentboxCallback(DeleteDetailClickListener owner) {
      dialogOwner = owner;
   }

   @Override
   public void handleStatus(int result, int requestState, Object[] state) {

      switch (requestState) {
         case StatusCallback.STATUS_COMPLETE:
            // The owner's activity is cast to Context for the toast helper, so it must be an
            // Android Context.
            Utilities.showToastResource((Context) dialogOwner.activity, R.string.IDS_MESSAGES_ERASED);
            break;
         case StatusCallback.STATUS_ERROR:
            DebugLog.e(this,"clear_sentbox_error");
            break;
         default:
            break;
      }
   }

}
