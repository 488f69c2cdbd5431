/*
 * Service connection for the notification controller. Connecting does nothing, while a lost
 * connection clears the controller's bound flag so the controller knows the service link is gone.
 */
package com.jalnetec.app.atlasbook.core;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class NotificationServiceConnection implements ServiceConnection {
    final NotificationController controller;

    NotificationServiceConnection(NotificationController owner) {
        this.controller = owner;
    }

    public void onServiceConnected(ComponentName className, IBinder service) {
    }

    public void onServiceDisconnected(ComponentName className) {
        this.controller.bound = false;
    }
}
