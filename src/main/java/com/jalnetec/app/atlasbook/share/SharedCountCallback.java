/*
 * On a result state, appends "(shown/total)" to the adapter's second item text and sets the inbox
 * icon. The total is the stored unread-content count minus the deleted-message list, capped at
 * 100, and it falls back to response[0] when that is zero or less. The shown count is response[1]
 * plus the stored unread count, also capped at 100. For example, a stored 120 with 5 deleted gives
 * 115, capped to 100, and response[1] of 3 plus 2 local gives "(5/100)".
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.StatusCallback;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.alvedor.DROIDRAZR.R;

class SharedCountCallback implements StatusCallback {
   final ShareOptionsAdapter adapter;

   SharedCountCallback(ShareOptionsAdapter owner) {
      adapter = owner;
   }

   @Override
   public void handleStatus(int requestId, int requestState, Object[] response) {

      int inboxTotalCount = 0;
      int dispInbox = 0;
      int inboxCount = 0;
      switch (requestState) {
         case StatusCallback.STATUS_RESULT:
            int maxTotalCount = 100;
            int localNewMessages = AppSettings.getInstance(adapter.activity.context).getUnreadSmsCount();
            inboxTotalCount = AppSettings.getInstance(adapter.activity.context).getUnreadSmsContent();

            // deleted messages no longer count towards the inbox total
            String[] msgAddrs = AppSettings.getInstance(UiEngine.getInstance().getContext())
                  .getPlaceMsgDeleted();
            int deleteCount = 0;
            // A null or empty deleted list leaves the total unchanged.
            if (msgAddrs != null && msgAddrs.length > 0) {
               deleteCount = msgAddrs.length;
               inboxTotalCount -= deleteCount;
            }

            if (inboxTotalCount > 0) {
               inboxCount = inboxTotalCount > maxTotalCount ? maxTotalCount : inboxTotalCount;
            } else {
               inboxCount = ((Integer) response[0]).intValue();
            }

            dispInbox = ((Integer) response[1]).intValue() + localNewMessages;
            if (dispInbox > maxTotalCount) {
               dispInbox = maxTotalCount;
            }
            adapter.item2Text.append(" ").append("(").append(dispInbox).append("/").append(inboxCount).append(")");
            adapter.messageText.setText(adapter.item2Text.toString());
            adapter.iconView.setImageResource(R.drawable.share_inbox);

            break;
         default:
            break;
      }

   }

}
