/*
 * Builds the EULA setup screen on the task's activity. It sets the layout, stores and styles the
 * title view in headerView, then calls loadSettings before bindViews(false), so the header exists
 * before either runs.
 */
package com.jalnetec.app.atlasbook.startup;

import android.widget.TextView;

import com.jalnetec.app.util.UiUtilities;
import com.alvedor.DROIDRAZR.R;

class EulaSetupRunnable implements Runnable {

    final EulaMessageTask task;

    EulaSetupRunnable(EulaMessageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.setContentView(R.layout.eula_setup);
        task.headerView = (TextView) task.activity.findViewById(R.id.eula_setup_title);
        UiUtilities.applyTextStyle(task.activity, task.headerView, R.string.IDS_PRODNAME_SETUP);

        task.loadSettings();
        task.bindViews(false);
    }
}
