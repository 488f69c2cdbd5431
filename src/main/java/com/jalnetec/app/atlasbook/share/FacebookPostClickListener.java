/*
 * Handles the post button of the update screen.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

/**
 * The post button shows the posting progress and posts the message with the chosen place.
 */
class FacebookPostClickListener implements View.OnClickListener {
    final FacebookUpdateActivity activity;

    FacebookPostClickListener(FacebookUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Progress dialog 0 opens before postUpdate, so it is already up while the post runs.
        activity.showUpdateDialog(0);
        activity.postUpdate();
    }
}
