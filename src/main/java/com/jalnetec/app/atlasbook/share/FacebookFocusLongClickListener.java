/*
 * On a long click, moves focus to the update activity's message input and returns false, so the
 * long click is not reported as consumed.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

class FacebookFocusLongClickListener
        implements android.view.View.OnLongClickListener {

    final FacebookUpdateActivity activity;

    FacebookFocusLongClickListener(FacebookUpdateActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.messageInput.requestFocus();
        return false;
    }
}
