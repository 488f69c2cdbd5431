/*
 * Runs an Android message loop on its own thread: run prepares a Looper, gives engine a Handler
 * bound to it and then blocks in the loop until destroy quits it.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.os.Handler;
import android.os.Looper;

class LooperThread extends Thread {
    final MapToolsListener engine;
    Looper looper = null;
    
    LooperThread(MapToolsListener engine) {
        super();
        this.engine = engine;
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
        engine.handler = new Handler(looper);
        Looper.loop();
    }
}
