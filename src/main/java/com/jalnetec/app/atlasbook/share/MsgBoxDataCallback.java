/*
 * Forwards every status update, whatever its state, to the owning listener's activity as
 * sendCountMessage with the result array.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.core.StatusCallback;

class MsgBoxDataCallback implements StatusCallback {
   final DeleteMessageClickListener dataOwner;

   MsgBoxDataCallback(DeleteMessageClickListener owner) {
      dataOwner = owner;
   }

   @Override
   public void handleStatus(int request, int requestState, Object[] state) {
      dataOwner.activity.sendCountMessage(state);
   }
}
