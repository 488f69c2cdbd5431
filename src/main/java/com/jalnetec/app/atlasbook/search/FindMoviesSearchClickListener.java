package com.jalnetec.app.atlasbook.search;

import android.view.View;

/**
 * Starts the movie search, passing a task that saves the chosen place.
 */
class FindMoviesSearchClickListener implements View.OnClickListener {
    final FindMoviesView view;

    FindMoviesSearchClickListener(FindMoviesView findmoviesview) {
        view = findmoviesview;
    }

    @Override
    public void onClick(View view1) {
        boolean flag = false;
        // Selection mode 1 sets the flag passed to the default action; every other mode passes
        // false.
        if (view.locationButton.getIconType() == 1) {
            flag = true;
        }
        view.performDefaultAction(flag, new SavePlaceRunnable(this));
    }
}
