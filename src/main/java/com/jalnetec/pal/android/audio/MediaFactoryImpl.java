/*
 * Builds the audio objects for the media layer: each createMediaPlayer call returns a new
 * MediaPlayerImpl with the stored stream type, and getCombiner returns a new AmrAudioCombiner over
 * the given fileset.
 */
package com.jalnetec.pal.android.audio;

import android.content.Context;

import com.jalnetec.pal.media.AudioCombiner;
import com.jalnetec.pal.media.IFilesetExtractor;
import com.jalnetec.pal.media.IMedia;
import com.jalnetec.pal.media.MediaPlayer;

public class MediaFactoryImpl implements IMedia {

	int streamType = -1;
	Context context;
	
	public MediaFactoryImpl(Context ctx, int type){
		this.streamType = type;
		this.context = ctx;
	}
	
	@Override
	public MediaPlayer createMediaPlayer() {
		MediaPlayerImpl player = new MediaPlayerImpl(context);
		// -1 keeps the player's default music stream.
		player.setStreamType(streamType);
		return player;
	}

	@Override
	public AudioCombiner getCombiner(IFilesetExtractor fileset) {
		return new AmrAudioCombiner(fileset);
	}

}
