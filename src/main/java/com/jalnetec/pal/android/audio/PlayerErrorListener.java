/*
 * For playResource errors: releases the player and returns true, so no completion event and no
 * callback follow.
 */
package com.jalnetec.pal.android.audio;

import android.media.MediaPlayer;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

		final MediaPlayerImpl owner;

		PlayerErrorListener(MediaPlayerImpl vzMediaPlayer) {
			owner = vzMediaPlayer;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			owner.releasePlayer(mp);
			return true;
		}
}
