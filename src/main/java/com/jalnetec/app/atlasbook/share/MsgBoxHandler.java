/*
 * Handler, bound to the looper of the thread that creates it, that refreshes MsgBoxActivity's
 * list. Message 2 rebuilds the adapter for the current boxType and shows a messages-erased toast.
 * Message 1 tells the existing adapter that its data changed.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalnetec.app.util.Utilities;
import com.alvedor.DROIDRAZR.R;

/**
 * <code>MsgBoxHandler</code>
 *
 */

class MsgBoxHandler extends Handler {
    final MsgBoxActivity activity;

    MsgBoxHandler(MsgBoxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if(message.what == 2) {
            // A new MsgBoxAdapter is built for the current context and boxType, rather than
            // notifying the old one, and the list is redrawn.
            activity.listView.setAdapter(new MsgBoxAdapter(activity, activity.context, activity.boxType));
            activity.listView.invalidate();
            if (message.getData().getBoolean(activity.deletedKey)) {
            }
            // The toast is shown for every message 2, whatever the deleted flag in the message
            // data holds.
            Utilities.showToastResource((Context) activity, R.string.IDS_MESSAGES_ERASED);
        } else if(message.what == 1) {
            ((MsgBoxAdapter) activity.listView.getListAdapter()).notifyDataSetChanged();
        }
        super.handleMessage(message);
    }
}
