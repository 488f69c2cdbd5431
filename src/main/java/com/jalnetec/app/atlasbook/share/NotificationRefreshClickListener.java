/*
 * On click, asks the notification screen to erase and open its messages.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

class NotificationRefreshClickListener
        implements android.view.View.OnClickListener {

    final NotificationMessageScreen screen;

    NotificationRefreshClickListener(NotificationMessageScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.eraseAndOpenMessages();
    }
}
