/*
 * Opens the inbox from the notification screen. With unread messages, it resets the unread
 * counters and sync state and clears notifications. It then opens either the inbox activity or the
 * main activity, depending on whether the main view is running.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.Intent;
import android.view.View;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

class NotificationInboxClickListener
        implements android.view.View.OnClickListener {

    final NotificationMessageScreen screen;

    NotificationInboxClickListener(NotificationMessageScreen screen) {
        super();
        this.screen = screen;
    }

    public void onClick(View view) {
        // With no unread messages, the screen's eraseAndOpenMessages path is used and nothing
        // below runs, so the screen is not finished here.
        if (UiEngine.getInstance().getChHelper().getMessageStore().countUnread() == 0) {
            screen.eraseAndOpenMessages();
            return;
        }
        // Both unread counters are set to zero and sync state to false before the notifications
        // are cleared.
        AppSettings.getInstance(screen).setUnreadSmsCounts(0, 0);
        AppSettings.getInstance(screen).setSyncState(false);
        UiEngine.initialize(screen.getApplicationContext()).getNotificationController().clearNotifications(screen.getApplicationContext());
        // When the main view runs, the inbox opens as type 0 with the inbox title; otherwise the
        // main activity is started instead.
        if (UiUtilities.isMainViewRunning(screen)) {
            Intent intent = new Intent();
            intent.setClass(screen, com.jalnetec.app.atlasbook.share.MsgBoxActivity.class);
            // An existing inbox activity is brought forward instead of stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("box_title", screen.getString(R.string.IDS_INBOX));
            intent.putExtra("type", 0);
            screen.startActivity(intent);
        } else {
            screen.startMainActivity();
        }
        // The screen closes on both of these paths.
        screen.finish();
    }
}
