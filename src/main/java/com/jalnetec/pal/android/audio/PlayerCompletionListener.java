/*
 * After a resource plays to its end, releases the player and calls the owner's callback with null
 * rather than the user data.
 */
package com.jalnetec.pal.android.audio;

import android.media.MediaPlayer;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
		final MediaPlayerImpl owner;

		PlayerCompletionListener(MediaPlayerImpl vzMediaPlayer) {
			owner = vzMediaPlayer;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			owner.releasePlayer(mp);
			if(owner.callback != null){
				owner.callback.onResult(null);
			}        
		}
}
