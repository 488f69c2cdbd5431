/*
 * On an error in a voice sequence, restores the audio state, passes userData to the callback and
 * returns true, so Android sends no completion event.
 */
package com.jalnetec.pal.android.audio;

import android.media.MediaPlayer;

class PlayerErrorHandler implements MediaPlayer.OnErrorListener{
	final MediaPlayerImpl owner;
	
	PlayerErrorHandler(MediaPlayerImpl mediaPlayer) {
		owner = mediaPlayer;
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		owner.resetAudioState(mp);
		if(owner.callback != null){
			owner.callback.onResult(owner.userData);
		}
		return true;
	}
	
}
