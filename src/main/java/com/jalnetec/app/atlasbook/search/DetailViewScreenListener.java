/*
 * Reacts to paging in the detail screen view. loadMore is forwarded, and settling on a new screen
 * refreshes that screen's detail, header, footer and cached neighbours.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.util.log.Logger;

class DetailViewScreenListener implements LoadMoreListener {
    private final DetailViewActivity activity;

    DetailViewScreenListener(DetailViewActivity detailViewActivity) {
        activity = detailViewActivity;
    }

    @Override
    public void onLoadMore() {
        activity.loadMore();
    }

    @Override
    public void onItemLoaded(int screen) {
        boolean screenChanged = screen != activity.currentScreen;
        // Nothing happens when the same screen is reported again, so repeat callbacks cause no
        // reload.
        if ((screenChanged)) {

            activity.setCurrentScreenId(-1);
            // currentScreen is updated first because every later step here reads it.
            activity.currentScreen = screen;
            activity.screenView.setmCurrentScreen(screen);

            activity.onScreenChanged();
            activity.loadDetail(activity.cacheKey, activity.currentScreen);
            activity.updateHeader();
            activity.updateFooter();

            this.onItemRemoved(activity.currentScreen);
            activity.prepareScreen(activity.currentScreen);
            activity.updateScreen(activity.currentScreen);
        }

    }

    @Override
    public void onItemRemoved(int position) {
        // The cache is trimmed under screenLock. A failure while removing backward is only logged,
        // so removeForward still runs.
        synchronized (activity.screenLock) {
            activity.keepScreen(position, activity.screenCache);
            try {
                activity.removeBackward(position, activity.screenCache);
            } catch (Exception e) {
                Logger.e("DetailViewActivity", "Remove back ward exception");
            }
            activity.removeForward(position, activity.screenCache);
        }
    }
}
