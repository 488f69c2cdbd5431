/*
 * Runs one event search request off the UI thread. It dispatches the request under code 8032 with
 * the activity's detailRequestListener as the receiver of the outcome; the caller picks the
 * thread's name.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.request.EventSearchRequest;

class DetailRequestThread extends Thread {
    final DetailViewActivity activity;

    final EventSearchRequest request;

    DetailRequestThread(DetailViewActivity activity, String threadName, EventSearchRequest request) {
        super(threadName);
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {
        UiEngine.initialize(activity).dispatch(8032, new Object[] {
            request
        }, activity.detailRequestListener);
    }
}
