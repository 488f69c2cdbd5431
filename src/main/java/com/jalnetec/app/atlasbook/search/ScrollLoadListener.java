/*
 * Asks the footer to load more when the scroll state changes while the list's last row is in view.
 * onScroll keeps the latest positions for onScrollStateChanged to test.
 */
package com.jalnetec.app.atlasbook.search;

import android.widget.AbsListView;

class ScrollLoadListener implements AbsListView.OnScrollListener {
    final AbsResultListActivity activity;

    int firstVisibleItem;

    int visibleItemCount;

    int totalItemCount;

    ScrollLoadListener(AbsResultListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // For example, a first visible row of 10 with 5 visible and 15 in total gives 15 == 15, so
        // the end is reached; the totalItemCount > 0 test keeps an empty list, where 0 + 0 == 0,
        // from asking for more.
        boolean loadMoreFlag = (firstVisibleItem + visibleItemCount) == totalItemCount;
        if (totalItemCount > 0 && loadMoreFlag) {
            activity.footerHelper.onScroll();
        }
    }
}
