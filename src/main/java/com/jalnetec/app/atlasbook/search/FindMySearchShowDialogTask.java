/*
 * Runnable that asks the search activity to show its dialog with id 3927450, for posting to a
 * handler.
 */
package com.jalnetec.app.atlasbook.search;

class FindMySearchShowDialogTask implements Runnable {
    private final FindMySearchActivity activity;

    FindMySearchShowDialogTask(FindMySearchActivity findMySearchActivity) {
        activity = findMySearchActivity;
    }

    @Override
    public void run() {
        activity.showDialog(3927450);
    }

}
