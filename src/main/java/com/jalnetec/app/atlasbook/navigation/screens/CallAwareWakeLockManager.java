/*
 * Connects navigation to device events: it listens to the device monitor engine, watches screen on
 * and off broadcasts, and holds a partial wake lock on request. onComplete registers it as a
 * LocalSearchCallback listener and registers a ScreenStateReceiver; onStart undoes both, so the
 * two calls are expected in pairs. onDismiss and onStop add and remove it as a heading listener,
 * whose scale values go on to tripController as zoom changes. onSearchStart and onSearchStop
 * resume or pause tripController, and a search start during TIME_OUT_AND_VOICE_CALLING puts the
 * session back to requesting a fix.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.SystemClock;

import com.jalnetec.app.atlasbook.core.LocalSearchCallback;
import com.jalnetec.app.atlasbook.core.ScaleListener;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.navigation.NavigationMainActivity;
import com.jalnetec.app.atlasbook.navigation.session.FixRequestState;
import com.jalnetec.app.util.DebugLog;

public final class CallAwareWakeLockManager implements LocalSearchCallback, ScaleListener, NavigationViewCallback {
    ScreenStateCallback tripController;
    /**
     * Null means this object holds no lock; acquireWakeLock creates one only when null, so
     * repeated calls hold a single lock.
     */
    private PowerManager.WakeLock wakeLock;
    private BroadcastReceiver screenReceiver;
    private NavigationMainActivity navigationActivity;

    public CallAwareWakeLockManager(NavigationMainActivity navigationActivity, ScreenStateCallback tripController) {
        this.navigationActivity = navigationActivity;
        this.tripController = tripController;
    }

    private void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Reset even when the lock was not held, so the next acquireWakeLock builds a fresh lock.
        wakeLock = null;
    }

    private void acquireWakeLock() {
        if (wakeLock == null) {
            // A partial wake lock keeps the CPU running but does not keep the screen on.
            wakeLock = ((PowerManager) navigationActivity.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NAV");
            wakeLock.acquire();
        }
    }

    public void wakeUpScreen() {
        PowerManager pM = (PowerManager) navigationActivity.getSystemService(Context.POWER_SERVICE);
        // Each call resets the user activity timer; the boolean is noChangeLights, passed false
        // first and then true.
        pM.userActivity(SystemClock.uptimeMillis(), false);
        pM.userActivity(SystemClock.uptimeMillis(), true);
    }

    @Override
    public void setScale(float scale) {
        tripController.onZoomChanged(scale);
    }

    public void setKeyguardDisabled(boolean disabled) {
        DebugLog.debug(this, "Disable KeyGuard " + disabled);
        // onError takes the false path, so an error always drops the wake lock.
        if (disabled) {
            acquireWakeLock();
        } else {
            releaseWakeLock();
        }
    }

    @Override
    public void onStart() {
        UiEngine.initialize(navigationActivity).getDeviceMonitorEngine().removeListener((LocalSearchCallback) this);

        // Turn off screen receiver
        if (screenReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // hence the null guard.
            navigationActivity.unregisterReceiver(screenReceiver);
        }
        screenReceiver = null;
    }

    @Override
    public void onStop() {
        UiEngine.initialize(navigationActivity).getDeviceMonitorEngine().removeHeadingListener((ScaleListener) this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDismiss() {
        UiEngine.initialize(navigationActivity).getDeviceMonitorEngine().addHeadingListener((ScaleListener) this);
    }

    @Override
    public void onError() {
        setKeyguardDisabled(false);
    }

    @Override
    public void onSearchStart() {
        DebugLog.debug("TRIP STATUS", "Call end " + navigationActivity.getNavController().getStage());
        // In any other stage a search start only logs.
        if (navigationActivity.getNavController().getStage() == FixRequestState.TIME_OUT_AND_VOICE_CALLING) {
            tripController.onResume();
            navigationActivity.getNavController().setStage(FixRequestState.REQUESTING_CURRENT_FIX);
            // if the dialog is shown
            if (navigationActivity.dialogManager != null) {
                DebugLog.debug("TRIP STATUS", "Dismiss dialog...");
                navigationActivity.removeDialog(3927452);
                navigationActivity.removeDialog(3927453);
            }
            navigationActivity.resumeNavigation();
        }
    }

    @Override
    public void onSearchStop() {
        tripController.onPause();
    }

    @Override
    public void onComplete() {
        UiEngine.initialize(navigationActivity).getDeviceMonitorEngine().addListener((LocalSearchCallback) this);

        // Turn on screen receiver
        if (screenReceiver == null) {
            // Guarded by null so a second onComplete without an onStart in between does not
            // register a second receiver.
            screenReceiver = new ScreenStateReceiver(this);

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            navigationActivity.registerReceiver(screenReceiver, filter);
        }
    }
}
