package com.jalnetec.app.atlasbook.search;

/**
 * Shows the unsupported feature dialog on the find view.
 */
class FindMainDialogRunnable implements Runnable {
    final FindMainView view;

    FindMainDialogRunnable(FindMainView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.showDialog(3927450);
    }
}
