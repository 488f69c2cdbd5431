/*
 * TimerTask that calls the handler's onTimeout when a java.util.Timer runs it, which happens on
 * that timer's background thread.
 */
package com.jalnetec.app.atlasbook.core.location;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {

    final GpsDataStore owner;
    final TimeoutHandler callback;
    
    TimeoutTask(GpsDataStore owner, TimeoutHandler callback) {
        this.owner = owner;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        callback.onTimeout();
    }
    
}
