/*
 * run prepares a Looper on this thread before calling show, then loops so the toast's messages are
 * handled; loop does not return while the looper runs.
 */
package com.jalnetec.app.util;

import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from a thread of its own, which needs a looper to show it.
 */
class ToastLoopThread extends Thread {
    private final Toast toast;

    ToastLoopThread(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        Looper.prepare();
        this.toast.show();
        Looper.loop();
    }
}
