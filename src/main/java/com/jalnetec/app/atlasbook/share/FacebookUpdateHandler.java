/*
 * Turns each message it receives into a showDialog call on the update activity, using the
 * message's what value as the dialog id.
 */
package com.jalnetec.app.atlasbook.share;

import android.os.Handler;
import android.os.Message;

class FacebookUpdateHandler extends Handler {

    final FacebookUpdateActivity activity;

    FacebookUpdateHandler(FacebookUpdateActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        activity.showDialog(message.what);
    }
}
