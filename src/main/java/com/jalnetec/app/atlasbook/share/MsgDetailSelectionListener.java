/*
 * Keeps MsgDetailActivity in step with its pager. Loading more updates the pages beside the
 * current index. A newly loaded position becomes current: the changed flag, call dialog and title
 * are reset, then the page and its neighbours are refreshed through onItemRemoved.
 */
package com.jalnetec.app.atlasbook.share;

import com.jalnetec.app.atlasbook.search.LoadMoreListener;

/**
 * <code>MsgDetailSelectionListener</code>
 *
 */
class MsgDetailSelectionListener implements LoadMoreListener {
    final MsgDetailActivity activity;

    MsgDetailSelectionListener(MsgDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore() {
        activity.updateAdjacentPages(activity.currentIndex);
    }

    @Override
    public void onItemLoaded(int position) {
        // Reporting the position that is already current does nothing, so no title, dialog or page
        // work repeats.
        if (position != activity.currentIndex) {
            activity.updateDataSetChangedFlag(-1);
            activity.currentIndex = position;
            activity.removeCallDialog();
            activity.updateTitleText(position);
            onItemRemoved(position);
        }
    }

    @Override
    public void onItemRemoved(int position) {
        // Both refresh steps run under activity.lock, so other code holding that lock never sees a
        // page refreshed while its neighbours are not.
        synchronized (activity.lock) {
            activity.refreshPage(position);
            activity.updateAdjacentPages(position);
        }
    }
}
