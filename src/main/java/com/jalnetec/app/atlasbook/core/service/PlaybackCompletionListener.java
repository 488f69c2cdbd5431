/*
 * Reacts to the end of each file in MediaPlayerService: it plays the next queued name, or, when
 * the queue is empty, starts a timer that runs StopServiceTask after ten seconds.
 */
package com.jalnetec.app.atlasbook.core.service;

import android.media.MediaPlayer;

import com.jalnetec.app.util.log.Logger;

import java.util.Timer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final MediaPlayerService service;
	
	PlaybackCompletionListener(MediaPlayerService s)
	{
		this.service = s;
	}

	public void onCompletion(MediaPlayer mp) {
		if(this.service.playlist.size() > 0)
		{
			Logger.debug(this.service,"One file play complete , There is " + this.service.playlist.size() +" left, continue playing! ");
			this.service.playNext();
		}
		else
		{
			Logger.debug(this.service,"List play complete , stop service in 10s , if no new file to play!");
			// A new Timer is created for each completion that finds the queue empty.
			this.service.stopTimer = new Timer();
			this.service.stopTimer.schedule(new StopServiceTask(this),10000L);
		}
		
	}
}
