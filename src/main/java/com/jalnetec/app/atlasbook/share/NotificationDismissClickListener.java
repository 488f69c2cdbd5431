/*
 * On click, asks the notification screen to bring the recent app to the front, then finishes the
 * screen.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

class NotificationDismissClickListener
        implements android.view.View.OnClickListener {

    final NotificationMessageScreen screen;

    NotificationDismissClickListener(NotificationMessageScreen screen) {
        super();
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.bringRecentAppToFront();
        screen.finish();
    }
}
