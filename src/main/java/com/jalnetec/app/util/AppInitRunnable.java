/*
 * Tells UiEngine's notification controller that the service is running. Per the class comment,
 * this binds the navigation service.
 */
package com.jalnetec.app.util;

import com.jalnetec.app.atlasbook.core.UiEngine;

/**
 * Background start for work that must go on behind other apps (tracking, search caching): the
 * navigation service is bound, which keeps the process in the foreground.
 */
class AppInitRunnable implements Runnable {
    @Override
    public void run() {
        UiEngine.getInstance().getNotificationController().setServiceRunning(true);
    }
}
