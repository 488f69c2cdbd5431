/*
 * Player callback that passes every clip completion to onBeepFinished; the activity's beepPending
 * flag decides whether anything follows.
 */
package com.jalnetec.app.atlasbook.asr;

import com.jalnetec.pal.android.audio.PlaybackCallback;

class PlaybackListener implements PlaybackCallback {

    @Override
    public void onResult(Object data)
    {
        activity.onBeepFinished();
    }

    final ASRActivity activity;

    PlaybackListener(ASRActivity parent)
    {
        super();
        activity = parent;
    }
}
