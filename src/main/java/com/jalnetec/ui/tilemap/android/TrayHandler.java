/*
 * Handles tray messages. Message 0 marks the tray opened and posts its animation runnable; message
 * 1 advances the animation by one animateStep.
 */
package com.jalnetec.ui.tilemap.android;

import android.os.Handler;
import android.os.Message;

class TrayHandler extends Handler {
    final TrayHandle tray;

    TrayHandler(TrayHandle tray) {
        this.tray = tray;
    }

    @Override
    public void handleMessage(Message m) {
        // A pending message 0 can be removed by TrayTouchListener before it is delivered.
        if (m.what == 0) {
            tray.opened = true;
            post(tray.animationRunnable);
        } else if (m.what == 1) {
            tray.animateStep();
        }

        super.handleMessage(m);
    }
}
