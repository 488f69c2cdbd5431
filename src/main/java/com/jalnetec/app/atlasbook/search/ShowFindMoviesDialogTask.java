package com.jalnetec.app.atlasbook.search;

/**
 * Posts the movie search dialog with id 3927450.
 */
class ShowFindMoviesDialogTask implements Runnable {
    final FindMoviesView view;

    ShowFindMoviesDialogTask(FindMoviesView findmoviesview) {
        view = findmoviesview;
    }

    @Override
    public void run() {
        view.showDialog(3927450);
    }
}
