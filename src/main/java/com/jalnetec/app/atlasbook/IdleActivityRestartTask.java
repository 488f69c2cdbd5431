/*
 * Runnable that first resets UiUtilities' toast suppression and then starts a new
 * BlankIdleActivity from the application context rather than from the held activity.
 */
package com.jalnetec.app.atlasbook;

import android.content.Intent;

import com.jalnetec.app.util.UiUtilities;

class IdleActivityRestartTask implements Runnable {
    final BlankIdleActivity activity;

    IdleActivityRestartTask(BlankIdleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        UiUtilities.resetToastSuppression();
        Intent intent = new Intent();
        intent.setClass(this.activity.getApplicationContext(), BlankIdleActivity.class);
        // 268435456 is 0x10000000, Intent.FLAG_ACTIVITY_NEW_TASK. Android requires this flag when
        // an activity is started from the application context, and throws without it.
        intent.setFlags(268435456);
        this.activity.getApplicationContext().startActivity(intent);
    }
}
