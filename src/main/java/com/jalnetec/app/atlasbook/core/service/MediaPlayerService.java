/*
 * Plays audio files from the app's private storage in response to startService intents that carry
 * a byte command and, for start, a file name. A start with a name replaces the playlist and plays
 * that file. A start without a name resumes a paused player, while stop and pause act on the
 * current player. PlaybackCompletionListener and StopServiceTask read and replace the player and
 * playlist fields directly through package access.
 */
package com.jalnetec.app.atlasbook.core.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.jalnetec.app.util.log.Logger;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

public class MediaPlayerService extends Service {
	private static final String MEDIA_PLAYER_CMD = "media_player_cmd";
	private static final String MEDIA_PLAYER_FILE = "media_player_file";
	private static final byte START_CMD = 1;
	// Same values as MediaPlayerConstants (commandPause = 2, commandStop = 3), which callers use.
	private static final byte STOP_CMD = 3;
	private static final byte PAUSE_CMD = 2;
	private static final long STOP_DELAY_MS = 10000L;
	MediaPlayer player;
	MediaPlayer.OnCompletionListener completionListener;
	/**
	 * Queue of file names, which setPlaylist fills with at most one entry; StopServiceTask sets it
	 * to null at shutdown.
	 */
	ArrayList playlist;
	private boolean paused;
	Timer stopTimer;

	public MediaPlayerService()
	{
		completionListener = new PlaybackCompletionListener(this);		
	}
	
	private void enqueueAndPlay(String filename)
	{
		setPlaylist(filename);
		playNext();
	}
	
	final void playNext()
	{
		String file = null;
		
		if(playlist.size() > 0)
		{
			file = (String) playlist.remove(0);
			playFile(file);
		}
	}
	
	private void playFile(String file)
	{

		try
		{

			FileInputStream fis;
			// reset() returns the player to its idle state, which setDataSource requires after a
			// previous file.
			player.reset();
			try
			{
				// openFileInput resolves the name in the app's internal files directory; a missing
				// file is only logged and leaves the player idle.
				fis = openFileInput(file);
				player.setDataSource(fis.getFD());
				player.prepare();
				player.start();
			}
			catch (FileNotFoundException e)
			{
				Logger.exception(e);
			}
		}
		catch(IllegalStateException e)
		{
			Logger.error(this,"Error occur when start player :" + e.toString());
		}
		catch (IOException e)
		{
			Logger.error(this,"IO exception occur when load file :" + e.toString());
		}
	}
	
	private void resume()
	{
		// Only a player paused through pausePlayback is restarted, so a start without a file does
		// nothing after stop or before anything has played.
		if(paused)
		{
			player.start();
			paused = false;
		}
	}
	
	private void setPlaylist(String filename)
	{
		
		playlist.clear();
		String[] str = new String[] { filename };
		for(int i=0;i< str.length;i++)
		{
			// Null or empty names are dropped, so a start intent with an empty file name clears
			// the queue and playNext then plays nothing.
			if(str[i]!=null && !str[i].equals(""))
			{
				playlist.add(str[i]);
			}
		}
		Logger.debug(this, "play list length " + playlist.size());

	}
	


	
	@Override
	public IBinder onBind(Intent intent) 
	{
		// Returning null makes the service start-only, so commands arrive only through intents.
		return null;
	}

	@Override
	public void onCreate() 
	{
		super.onCreate();
		Logger.debug(this,"created.");
		player = new MediaPlayer();
		player.setOnCompletionListener(completionListener); // built in the constructor, never attached before
		IntentFilter filter = new IntentFilter();
		filter.addAction(MEDIA_PLAYER_CMD);
		playlist = new ArrayList();
	}

	@Override
	public void onDestroy() 
	{
		Logger.debug(this,"Destroied.");
		// StopServiceTask has already released and cleared the player when the service stopped
		// itself after idling.
		if (player != null) {
			player.release();
		}
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) 
	{
		Logger.debug(this,"start");
		// A null intent, or one without the extra, yields 0 and ends in the warning branch, so
		// intent is non-null in every other case.
		byte cmd = intent == null ? (byte) 0 : intent.getByteExtra(MEDIA_PLAYER_CMD, (byte) 0);
		switch (cmd)
		{
		case START_CMD:
			startPlayback(intent.getStringExtra(MEDIA_PLAYER_FILE));
			break;
		case STOP_CMD:
			stopPlayback();
			break;
		case PAUSE_CMD:
			pausePlayback();
			break;
		default:
			Logger.warn(this, "Invalid cmd recieved " + cmd);;		
		}
		super.onStart(intent, startId);
		
	}
	

	protected void stopPlayback()
	{
		try
		{
			player.stop();
		}
		catch (IllegalStateException e) {
			Logger.error(this,"Error occur when stop player :" + e.toString());
		}
	}

	protected void startPlayback(String filename) 
	{
		if(filename == null)
		{
			resume();
		}
		else
		{
			enqueueAndPlay(filename);
		}
	}

	protected void pausePlayback() 
	{

		try
		{
			player.pause();
			paused = true; // read by resume(); nothing set it before

		}
		catch (IllegalStateException e) {
			Logger.error(this,"Error occur when pause player :" + e.toString());
		}
	}
}
