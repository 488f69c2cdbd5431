/*
 * Broadcast receiver that forwards screen-on and screen-off intents to the owner's trip controller
 * as onScreenUnlocked and onScreenOff; any other action is ignored.
 */
package com.jalnetec.app.atlasbook.navigation.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetec.app.util.log.Logger;

class ScreenStateReceiver extends BroadcastReceiver {
    final CallAwareWakeLockManager owner;

    ScreenStateReceiver(CallAwareWakeLockManager owner) {
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The trip controller is read from the owner on each broadcast and may be null, in which
        // case only the log line is written.
        if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            Logger.info("Screen", "Nav Screen is unloced");
            if (this.owner.tripController != null) {
                this.owner.tripController.onScreenUnlocked();
            }
        } else if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
            Logger.info("Screen", "Nav Screen is off");
            if (this.owner.tripController != null) {
                this.owner.tripController.onScreenOff();
            }
        }
    }
}
