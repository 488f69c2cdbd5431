/*
 * Registers a ScreenListenerReceiver for screen on and off broadcasts when created and unregisters
 * it when destroyed. The service makes a partial wake lock and hands it to the receiver, which
 * holds it between those events. Since it cannot be bound, it lives only between its start and its
 * stop.
 */
package com.jalnetec.app.atlasbook.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.PowerManager;

import com.jalnetec.app.atlasbook.core.receiver.ScreenListenerReceiver;
import com.jalnetec.app.util.log.Logger;

/**
 * Started while the app runs: listens for the screen turning off and on, so that the app keeps
 * the CPU awake (a partial wake lock) while the screen is off and lets it go when the screen
 * comes back. Stopping the service stops the listening and releases the lock.
 */
public class ScreenListenService extends Service {
    private ScreenListenerReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.receiver = new ScreenListenerReceiver();
        // The lock is created here but not acquired.
        this.receiver.setWakeLock(powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ScreenListenService"));
        // Screen on and off broadcasts reach only receivers registered at run time, hence the
        // registration in code.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(this.receiver, filter);
        Logger.info(this, "screen listening started");
    }

    @Override
    public void onDestroy() {
        // Unregistering first means no screen event can take the lock again after it is released
        // below.
        unregisterReceiver(this.receiver);
        PowerManager.WakeLock wakeLock = this.receiver.getWakeLock();
        // Releasing a lock that is not held throws, so the held check comes first.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        Logger.info(this, "screen listening stopped");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service runs only as a started service.
        return null;
    }
}
