/*
 * Timer task that shuts MediaPlayerService down after playback ends, but only if nothing is
 * playing and no file is queued when the delay runs out.
 */
package com.jalnetec.app.atlasbook.core.service;

import java.util.TimerTask;

class StopServiceTask extends TimerTask {

	final PlaybackCompletionListener listener; 

	StopServiceTask(PlaybackCompletionListener listener)
	{
		this.listener = listener;
	}

	public void run() {
		if(!this.listener.service.player.isPlaying() && this.listener.service.playlist.size() <= 0)
		{
			this.listener.service.player.release();
			this.listener.service.player = null;
			this.listener.service.playlist = null;
			this.listener.service.stopSelf();
		}
	}
}
