/*
 * Purchase-handler step for the find-movies view: execute redisplays its dialog and then calls
 * getPresenter, whose result is not kept.
 */
package com.jalnetec.app.atlasbook.search;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class FindMoviesRefreshTask extends PurchaseHandler {
    final FindMoviesView view;

    FindMoviesRefreshTask(FindMoviesView findmoviesview) {
        super();
        view = findmoviesview;
    }

    @Override
    public void execute() {
        view.redisplayDialog();
        view.getPresenter();
    }
}
