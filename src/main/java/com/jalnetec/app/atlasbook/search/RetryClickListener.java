/*
 * Restarts loading from the first page on a retry tap. It resets pageIndex to 0, tells the footer
 * its state changed with true, marks the result as pending display and sends the request again.
 */
package com.jalnetec.app.atlasbook.search;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final AbsResultListActivity activity;

    RetryClickListener(AbsResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pageIndex = 0;
        activity.footerHelper.onStateChanged(true);
        activity.pendingShow = true;
        activity.startRequest();
    }
}
