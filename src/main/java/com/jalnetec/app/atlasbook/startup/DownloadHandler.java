/*
 * Routes messages, on the looper given to the constructor, to a ServerMessageDialog according to
 * their what code. Codes without a branch are ignored.
 */
package com.jalnetec.app.atlasbook.startup;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A separate handler class for handling confirm dialog
 */
class DownloadHandler extends Handler {

    final ServerMessageDialog controller;

    DownloadHandler(ServerMessageDialog controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 1000 closes the dialog before calling onDone. 2000 runs the confirm step with true, and
        // 3000 and 4000 run it with false, each passing its own code along.
        if (msg.what == 1000) {
            controller.dismissDialog();
            controller.callback.onDone();
        } else if (msg.what == 2000) {
            controller.runConfirmAsync(true, 2000);
        } else if (msg.what == 3000) {
            controller.runConfirmAsync(false, 3000);
        } else if (msg.what == 4000) {
            controller.runConfirmAsync(false, 4000);
        }
    }
}
