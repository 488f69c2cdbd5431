/*
 * Forwards each received broadcast to every BluetoothStateListener in BluetoothAudioManager's
 * static list, in iteration order; when the list is null, nothing happens.
 */
package com.jalnetec.pal.android.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.pal.android.log.AppLogger;

import java.util.Iterator;

final class BluetoothStateReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLogger.error(this, "BT_STATE_CHANGED");
		if (BluetoothAudioManager.listeners != null) {
			Iterator<BluetoothStateListener> itr = BluetoothAudioManager.listeners.iterator();
			BluetoothStateListener l;
			while (itr.hasNext()) {
				l = itr.next();
				l.onBluetoothStateChanged();
			}
		}
	}
}
