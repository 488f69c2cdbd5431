/*
 * Playback callback that TestBTConnectionActivity.playTestVoice attaches to its media player,
 * holding that activity.
 */
package com.jalnetec.app.atlasbook.bt;

import com.jalnetec.pal.android.audio.PlaybackCallback;

class PlaybackCompletionListener implements PlaybackCallback {
	final TestBTConnectionActivity activity;

	PlaybackCompletionListener(TestBTConnectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object data) {
	}
}
