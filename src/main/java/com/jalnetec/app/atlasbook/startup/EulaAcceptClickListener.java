/*
 * Accept-button handler that acts only once, because the pending flag blocks repeat clicks. It
 * reports code 4, disables the button, then runs the EULA, probe and profile steps in that order.
 */
package com.jalnetec.app.atlasbook.startup;

import android.view.View;
import android.widget.Button;

class EulaAcceptClickListener implements View.OnClickListener {

    final EulaMessageTask task;
    final Button button;

    EulaAcceptClickListener(EulaMessageTask task, Button button) {
        this.task = task;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (task.pending == false) {
            task.onError(4, null);
            button.setClickable(false);
            task.pending = true;
            task.confirmEula();
            task.confirmWifiProbes();
            task.saveProfileToServer();
        }
    }
}
