/*
 * Turns each message posted to it into a showDialog call on the owning activity, using the
 * message's what value as the dialog id, so message 2 shows dialog 2.
 */
package com.jalnetec.app.atlasbook.share;

import android.os.Handler;
import android.os.Message;

class FacebookActivateHandler extends Handler {
   final FacebookActivateActivity activity;

   FacebookActivateHandler(FacebookActivateActivity owner) {
      activity = owner;
   }

   @Override
   public void handleMessage(Message message) {
      activity.showDialog(message.what);
   }
}
