/*
 * Posted by playAndScheduleNext to start the next clip on the player chosen there.
 */
package com.jalnetec.pal.android.audio;

import android.media.MediaPlayer;

class NextVoiceTask implements Runnable{
	final MediaPlayerImpl owner;
	final int timeGap;
	final MediaPlayer currentPlayer;
	final String[] voices;
	
	NextVoiceTask(MediaPlayerImpl mediaPlayer, int gap, MediaPlayer player, String[] vs) {
		owner = mediaPlayer;
		this.timeGap = gap;
		this.currentPlayer = player;
		this.voices = vs;
	}
	
	@Override
	public void run() {
		// Advancing the field first matters, because playAndScheduleNext tests it to decide on
		// further chaining.
		owner.playingIndex++;
		owner.playAndScheduleNext(timeGap,currentPlayer, voices, owner.playingIndex, owner.volume);
	}
}
