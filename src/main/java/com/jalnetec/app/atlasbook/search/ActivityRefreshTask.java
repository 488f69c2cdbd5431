/*
 * Purchase handler whose execute step tells the owning listener's find view to start the movie
 * search.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class ActivityRefreshTask extends PurchaseHandler {
    private final FindMainItemClickListener owner;

    ActivityRefreshTask(FindMainItemClickListener findMainItemClickListener) {
        owner = findMainItemClickListener;
    }

    @Override
    public void execute() {
        owner.view.startFindMovies();

    }

}
