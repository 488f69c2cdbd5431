/*
 * Click listener that moves MsgDetailActivity's pager back one screen; the clicked view is not
 * used.
 */
package com.jalnetec.app.atlasbook.share;

import android.view.View;

/**
 * <code>MsgDetailPrimaryClickListener</code>
 *
 */
class MsgDetailPrimaryClickListener implements View.OnClickListener {
    final MsgDetailActivity activity;

    MsgDetailPrimaryClickListener(MsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.pager.previousScreen();
    }
}
