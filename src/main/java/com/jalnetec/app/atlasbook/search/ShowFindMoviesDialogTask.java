/*
 * When run, shows dialog 3927450 on the find-movies view.
 */
package com.jalnetec.app.atlasbook.search;

class ShowFindMoviesDialogTask implements Runnable {
    final FindMoviesView view;

    ShowFindMoviesDialogTask(FindMoviesView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.showDialog(3927450);
    }
}
