/*
 * Runs a thread with its own message loop: run prepares the Looper, creates the handler, then
 * blocks in Looper.loop until destroy quits it.
 */
package com.jalnetec.pal.android.crypto;

import android.os.Handler;
import android.os.Looper;

public class LooperThread extends Thread {
    private Looper looper;
    public Handler handler;

    public void postTask(Runnable r) {
        // Tasks posted before run has created the handler are dropped.
        if (handler != null)
            handler.post(r);
    }

    public void destroy() {
        if (looper != null) {
            looper.quit();
            looper = null;
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        looper = Looper.myLooper();

        // Handler bound to this thread's looper
        handler = new LooperHandler(this);
        Looper.loop();
    }
}
