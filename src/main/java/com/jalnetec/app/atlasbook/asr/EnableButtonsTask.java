/*
 * Runs once the announcement beep ends: it re-enables the recording dialog's two buttons and calls
 * onAudioPlayed on the announcement handleAnnouncement held.
 */
package com.jalnetec.app.atlasbook.asr;

class EnableButtonsTask implements Runnable {

    @Override
    public void run()
    {
        activity.recordingDialog.getButton(-1).setEnabled(true);
        activity.recordingDialog.getButton(-2).setEnabled(true);
        activity.pendingAnnouncement.onAudioPlayed();
    }

    final ASRActivity activity;

    EnableButtonsTask(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
