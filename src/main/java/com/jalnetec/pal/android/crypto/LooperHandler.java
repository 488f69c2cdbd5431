/*
 * A Handler that keeps a reference to its owning LooperThread and ignores every message.
 */
package com.jalnetec.pal.android.crypto;

import android.os.Handler;
import android.os.Message;

class LooperHandler extends Handler {
    final LooperThread owner;

    LooperHandler(LooperThread thread) {
        owner = thread;
    }

    @Override
    public void handleMessage(Message msg) {

    }
}
