/*
 * Click listener that moves MsgDetailActivity's pager forward one screen; the clicked view is not
 * used.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

/**
 * <code>MsgDetailSecondaryClickListener</code>
 *
 */
class MsgDetailSecondaryClickListener implements View.OnClickListener {
    final MsgDetailActivity activity;

    MsgDetailSecondaryClickListener(MsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pager.nextScreen();
    }
}
