/*
 * Runs on a Timer thread and moves its work to the UI thread by posting an EnableSearchTask
 * through runOnUiThread.
 */
package com.jalnetec.app.atlasbook.singlesearch;

import java.util.TimerTask;

class UiPostTimerTask extends TimerTask {

    final SingleSearchActivity owner;

    UiPostTimerTask(SingleSearchActivity anOwner) {
        owner = anOwner;
    }

    @Override
    public void run() {
        owner.runOnUiThread(new EnableSearchTask(this));
    }

}
