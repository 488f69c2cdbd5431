/*
 * Shared completion handler for the players of a voice sequence.
 */
package com.jalnetec.pal.android.audio;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener{
	final MediaPlayerImpl owner;
	final int  count;
	
	VoiceCompletionListener(MediaPlayerImpl vzMediaPlayer, int count) {
		this.owner = vzMediaPlayer;
		this.count =count;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
		
		// Example: with count 6, only a finish at playingIndex 5 or more restores audio and calls
		// back.
		if (owner.playingIndex >= (count-1)) {
		
			owner.resetAudioState(mp);
			if (owner.callback != null) {
				owner.callback.onResult(owner.userData);
			}		
		}
	
	}
	
}
