/*
 * On a result state, appends the sent count in parentheses to the adapter's third item text, shows
 * that text and sets the sent icon, so a count of 4 adds " (4)". Every other state does nothing.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.alvedor.DROIDRAZR.R;

class SentCountCallback implements StatusCallback {
   final ShareOptionsAdapter adapter;

   SentCountCallback(ShareOptionsAdapter owner) {
      adapter = owner;
   }

   @Override
   public void handleStatus(int requestId, int requestState, Object[] response) {

      switch (requestState) {
         case StatusCallback.STATUS_RESULT:
            int sentLength = ((Integer) response[0]).intValue();
            adapter.item3Text.append(" ").append("(").append(sentLength).append(")");
            adapter.messageText.setText(adapter.item3Text.toString());
            adapter.iconView.setImageResource(R.drawable.share_sent);

            break;
         default:
            break;
      }

   }

}
