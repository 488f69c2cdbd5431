/*
 * Connects SingleSearchResultHandler hooks to a SingleSearchBox embedded in another activity. Each
 * hook clears, resets, or restarts the box's own text, pending state and query.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import android.os.Handler;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;

class SearchBoxFlow extends SingleSearchResultHandler {
    final SingleSearchBox box;

    SearchBoxFlow(SingleSearchBox box, BaseActivity activity, Handler handler) {
        super(activity, handler);
        this.box = box;
    }

    @Override
    protected boolean isFromMap() {
        return box.fromMap;
    }

    @Override
    protected void onSearchReset() {
        this.box.clearText();
    }

    @Override
    protected void onSearchEnd() {
        // The pending state is cleared first; the listener reset is skipped when no listener is
        // attached.
        this.box.clearPending();
        if (this.box.searchListener != null) {
            this.box.searchListener.reset();
        }
    }

    @Override
    protected void onResultsReceived() {
        // When results arrive, the box starts its own query instead of handing a suggestion to an
        // activity.
        this.box.startQuery();
    }

    @Override
    protected String getOriginalKeyword() {
        return this.box.getKeyword();
    }
}
