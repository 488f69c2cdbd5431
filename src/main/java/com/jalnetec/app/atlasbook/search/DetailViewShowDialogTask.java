/*
 * Runnable that asks the detail activity to show its dialog with id 3927450, for posting to a
 * handler.
 */
package com.jalnetec.app.atlasbook.search;

class DetailViewShowDialogTask implements Runnable {
    private final DetailViewActivity activity;

    DetailViewShowDialogTask(DetailViewActivity detailViewActivity) {
        activity = detailViewActivity;
    }

    @Override
    public void run() {
        activity.showDialog(3927450);
    }

}
