/*
 * The wake lock is never created here: setWakeLock must supply it before screen broadcasts arrive,
 * and until then both actions do nothing. Acquire and release errors are caught and logged, so a
 * failing lock never escapes onReceive.
 */
package com.jalnetec.app.atlasbook.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.jalnetec.app.util.log.Logger;

/**
 * Acquires the given wake lock when the screen turns off and releases it when the screen turns on.
 */
public class ScreenListenerReceiver extends BroadcastReceiver {
	static final String TAG = "ScreenListenerReceiver";

	/**
	 * Supplied and owned by the caller of setWakeLock; this class only acquires and releases it.
	 */
	private PowerManager.WakeLock wakeLock;

	public PowerManager.WakeLock getWakeLock() {
		return wakeLock;
	}

	void acquireWakeLock(PowerManager.WakeLock wakeLock) {
		try {
			if (wakeLock != null) {
				wakeLock.acquire();
				Logger.c(TAG, "PowerManager.WakeLock acquire.");
			}
		} catch (Exception e) {
			Logger.e(this, "wakeLockAcquire error:" + e);
		}
	}

	void releaseWakeLock(PowerManager.WakeLock wakeLock) {
		try {
			// The isHeld check lets a screen-on with no preceding screen-off pass without calling
			// release.
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
				Logger.c(TAG, "PowerManager.WakeLock release.");
			}
		} catch (Exception e) {
			Logger.e(this, "wakeLockRelease error:" + e);
		}
	}

	public void setWakeLock(PowerManager.WakeLock wakeLock) {
		this.wakeLock = wakeLock;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Actions other than screen off and screen on are ignored.
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_OFF)) {
			Logger.c(TAG, "--- screen off ---");
			acquireWakeLock(getWakeLock());
		} else if (intent.getAction().equalsIgnoreCase(Intent.ACTION_SCREEN_ON)) {
			Logger.c(TAG, "--- screen on ---");
			releaseWakeLock(getWakeLock());
		}
	}

}
