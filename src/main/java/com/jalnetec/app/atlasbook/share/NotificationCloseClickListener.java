/*
 * Finishes the notification screen when the view is clicked, and opens nothing else.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

class NotificationCloseClickListener
        implements android.view.View.OnClickListener {

    final NotificationMessageScreen screen;

    NotificationCloseClickListener(NotificationMessageScreen notificationmessagescreen) {
        super();
        screen = notificationmessagescreen;
    }

    @Override
    public void onClick(View view) {
        screen.finish();
    }
}
