/*
 * Plays a list of named voice clips by chaining Android media players, and records audio into a
 * caller's stream. play() routes audio, may prefix four silence clips and installs listeners;
 * playAndScheduleNext() starts each clip through playVoice() and posts a NextVoiceTask timed from
 * the clip's duration. playVoice() raises the volume, may lift silent mode and takes focus or
 * mutes music; resetAudioState() undoes this and releases the player. stopCapture() needs a prior
 * successful startCapture().
 */
package com.jalnetec.pal.android.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.jalnetec.pal.android.log.AppLogger;
import com.jalnetec.pal.media.MediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class MediaPlayerImpl extends MediaPlayer{
	
	public static final String FILE_PREFIX = "annouces_";
	private static final String SILENCE_NAME = "silence";
	
	 
	Context context;
	/**
	 * Volume before playback, or -1 when none is saved; set by the first clip only, then restored
	 * and cleared by resetAudioState.
	 */
	private int savedVolume = -1;
	private boolean playing = false;
	/**
	 * Index of the current clip; NextVoiceTask advances it, and VoiceCompletionListener compares
	 * it with the clip count.
	 */
	int playingIndex = 0;
	int volume = 0;
	
	private int streamType = AudioManager.STREAM_MUSIC;
	Object userData;
	/**
	 * Number of focus requests or music mutes taken by playVoice; resetAudioState undoes one per
	 * count.
	 */
	private int soloCount = 0;
	PlaybackCallback callback;
	MediaRecorder recorder;
	private File filesDir;
	boolean capturing = false;
	ByteArrayOutputStream output;
	private boolean useBluetooth;
	File tempFile; 
	private static final String LOG_TAG = "VZMediaPlayer";
	/**
	 * Ringer mode that was replaced by normal mode for playback, or -1 when nothing needs
	 * restoring.
	 */
	private int savedRingerMode = -1;
	private Handler handler;
	private Runnable pendingTask;
	private android.media.MediaPlayer player, secondPlayer;
	private boolean enableMultiPlayer = false;
	/**
	 * Milliseconds by which each next clip starts before the current one ends; 0 with the
	 * one-argument constructor.
	 */
	private int timeGap = 0;

	public MediaPlayerImpl(Context ctx){
		this.context = ctx;
		handler = new Handler();
	}
	public MediaPlayerImpl(Context ctx, int timeGap, boolean multiPlayer){
		this.context = ctx;
		handler = new Handler();
		this.timeGap = timeGap;
		this.enableMultiPlayer = multiPlayer;
		AppLogger.error(LOG_TAG, "timeGap:"+timeGap+",enableMultiPlayer:"+enableMultiPlayer);
	}
	
	

	/***
	 * 
	 * @param timeGap the gap used between two voices. the voice playing manager will take the voiceDuration - gap as delay to call next voice's playing.
	 * @param currentPlayer current working player
	 * @param voices the voice name of a series the caller intended to play.
	 * @param playingIndex the index of current playing voice
	 * @param volume the volume of playing
	 * @return always 0
	 */
	final int playAndScheduleNext( final int timeGap/* ms */, final android.media.MediaPlayer currentPlayer,
			final String[] voices, final int playingIndex, final int volume ) {
		// Clip duration in ms, or 0 if the clip failed to start.
		int followingDuration = playVoice(currentPlayer, voices, playingIndex, volume);
		AppLogger.error(LOG_TAG, "[NAH] duration:" + followingDuration + " voiceName:" + voices[playingIndex] + " mPlayingIndex:" + this.playingIndex);
		// Chaining stops at the last clip or after a failure. The field tested here already equals
		// playingIndex, because NextVoiceTask advances it before calling.
		if (this.playingIndex < (voices.length - 1) && followingDuration != 0) {
			android.media.MediaPlayer nextPlayer = player;
			if (enableMultiPlayer) {
				// Alternate between the players so the next clip does not reuse the one still
				// sounding.
				nextPlayer = currentPlayer==secondPlayer?player:secondPlayer;
			}
			pendingTask = new NextVoiceTask(this,timeGap, nextPlayer, voices);
			// Example: a 1500 ms clip with timeGap 200 starts the next clip after 1300 ms.
			handler.postDelayed(pendingTask, followingDuration - timeGap);
		}
		return 0;
	}
	
	
	
	 private int playVoice(android.media.MediaPlayer currentPlayer, String[] voices, int playingIndex, int volume){
		 android.media.AudioManager audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			try {
				AppLogger.debug(LOG_TAG,"play streamType = "+streamType);
				// Every clip overwrites streamType with the Bluetooth manager's audio state,
				// replacing any value set through setStreamType.
				streamType = BluetoothAudioManager.getInstance(context).getAudioState();
				AppLogger.debug(LOG_TAG,"play streamType = "+streamType);	
	
				  // reset() allows setDataSource to be called again on a reused player, and it
				  // stops whatever that player was playing.
				  currentPlayer.reset();
		          // Saved only once per sequence, so later clips do not save the already raised
		          // volume.
		          if (savedVolume == -1) {
		              savedVolume = audioManager.getStreamVolume(streamType);
		          }
		          
		          int vol = computeVolume(volume);
		          // Only an audible volume lifts silent or vibrate mode; the old mode is kept for
		          // resetAudioState.
		          if (vol > 0 && (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT ||
		                  audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)) {
		              savedRingerMode = audioManager.getRingerMode();
		              audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		          }
		          
		          audioManager.setStreamVolume(streamType, vol, 0);
			      // The silence name plays a bundled asset; any other name opens FILE_PREFIX +
			      // name + ".aac" from app-private files.
			      if (voices[playingIndex].equalsIgnoreCase(SILENCE_NAME)) {
			    	  Log.d(LOG_TAG, "MediaPlayerImpl Playing silence ");
			    	  AssetFileDescriptor afd = context.getAssets().openFd("silence.aac");
			    	  currentPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			    	  afd.close();
			    	  Log.d(LOG_TAG, "MediaPlayerImpl Data Source Set ");
				  } else {
						 Log.d(LOG_TAG, "MediaPlayerImpl Playing Voice Setting Data Source");
						 FileInputStream is = context.openFileInput(FILE_PREFIX+voices[playingIndex]+".aac");
						 currentPlayer.setDataSource(is.getFD());
				          		      	  
						 is.close();
						 Log.d(LOG_TAG, "MediaPlayerImpl Done Playing Voice Stream Closed");
				 }	  
		          
	              currentPlayer.setAudioStreamType(streamType);
	              currentPlayer.prepare();
	              // From API level 8, unless the headset is mono, transient audio focus is
	              // requested; otherwise the music stream is muted. soloCount records the step
	              // either way.
	              if(Build.VERSION.SDK_INT >= 8 && !(BluetoothAudioManager.getInstance(context).isMonoHeadset())){
		          	audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, 
			                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		          }else{
		              audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
		          }
	          	  Log.d(LOG_TAG, "MediaPlayerImpl setStreamMute true soloCount = " + soloCount);
		          soloCount++;
	              currentPlayer.start();
	              playing = true;
	              return currentPlayer.getDuration();
	              
			} catch (IOException e) {
				AppLogger.ignoreThrowable(e);
			} catch (IllegalArgumentException e) {
				AppLogger.ignoreThrowable(e);
			} catch (IllegalStateException e) {
				AppLogger.ignoreThrowable(e);
			} catch (Exception e){
				AppLogger.info(LOG_TAG,e.toString());
			}
			// After any failure, the audio state is restored and userData is passed on only if a
			// callback is set; the return of 0 ends chaining.
			if(this.callback != null){
				if (playingIndex < voices.length) {
				}
				resetAudioState(currentPlayer);
				this.callback.onResult(this.userData);
			}
		
		return 0;
	}
	
	 
	
	 /**
	  * Removes the '-' and ' ' characters from the given string.
	  */
	  
	 public static String stripSeparators (String str) {
		// Example: "VS-950 X" becomes "VS950X".
		String stripped = "";
		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) != '-' && str.charAt(i) != ' ')
				stripped += str.charAt(i);
		}
		return stripped;
	}	
	
	 /**
	  * Stops and releases one player without restoring volume, ringer or focus; used by the
	  * listeners that playResource installs.
	  */
	 void releasePlayer(android.media.MediaPlayer mediaPlayer) {
		 if (mediaPlayer != null) {
			 try {
				 mediaPlayer.stop();
				 mediaPlayer.release();
			 } catch (IllegalStateException ise) {
				 AppLogger.ignoreThrowable(ise);
			 }
		 }	
		 playing = false;
	 }
	
	 void resetAudioState(android.media.MediaPlayer player) {
		
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Bluetooth audio routing
		BluetoothAudioManager.getInstance(context).setRoutingSpeaker(false);
		try {

				// VS models get the parameter set to OFF, undoing the ON that play() sets.
				if(stripSeparators(android.os.Build.MODEL).startsWith("VS")){
		              			audioManager.setParameters("LG_VZNAVI="+"OFF");
				}

		} catch (Exception e) {
		      System.out.println("Audio manager parameters issue");						
		}	
		// Restore only saved values and mark them unsaved, so the second call from stop() does not
		// restore them again.
		if (savedVolume != -1) {
			audioManager.setStreamVolume(streamType, savedVolume, 0);
			savedVolume = -1;
		}
		if (savedRingerMode != -1) {
			audioManager.setRingerMode(savedRingerMode);
			savedRingerMode = -1;
		}
		
		if (player != null) {
			try {
				// Undo each step playVoice took, using the same API level and mono test; this is
				// skipped when no player is given.
				while(soloCount > 0){if(Build.VERSION.SDK_INT >= 8 && !(BluetoothAudioManager.getInstance(context).isMonoHeadset())){
						audioManager.abandonAudioFocus(null);
					}else{
						audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
					}
            		Log.d(LOG_TAG, "MediaPlayerImpl setStreamMute false soloCount = " + soloCount);
					soloCount--;
				}									
				// stop() on a released or unprepared player throws IllegalStateException, and the
				// catch then skips release.
				player.stop();
				BluetoothAudioManager.getInstance(context).stopBluetoothAudio(audioManager);
				player.release();
			} catch (IllegalStateException e) {
				AppLogger.debug(LOG_TAG," IllegalStateException " + e.getMessage());
				AppLogger.debug(LOG_TAG," IllegalStateException cause " + e.getCause());
				AppLogger.ignoreThrowable(e);
			}			
		}	
		playing = false;
	}

	 /**
	  * Compute the actual volume for playback. Volume is ranged from 0 to 20 integer. "0" indicates 
	  * "mute" volume. "20" indicates the "max" volume. We'll map the requested volume to a range
	  * support by current device.
	  * 
	  * @param volume The volume range 0 to 20
	  * @return The actual volume
	  */
	 private int computeVolume(int volume){
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);			

			 int	max = audioManager.getStreamMaxVolume(streamType);
			// Example with a max of 15: 20 gives 15, 19 gives ceil(14*19/20)=14, 10 gives 7, 1
			// gives 1 and 0 gives 0. With a max of 1, only 0 gives 0.
			if (volume != 20) {
	    	  if (max == 1) {
	    		  // map 0 to 0 and map [1, 20] to 1
	    		  if (volume == 0)
	    			  max = 0;
	    	  } else {
	    		  // range of volume: 0 - (N-1), N is the upper limit of streamMaxVolume
		    	  max = (int)Math.ceil((double)(max-1) * volume / 20.0);
	    	  }
	      }
			return max;
	}
	 
	public void releaseMainPlayer() {
		this.releasePlayer(player);
	}

	public void setStreamType(int streamType) {
		// -1 leaves the current type.
		if (streamType != -1) {
			this.streamType = streamType;
		}
	}

	public void setCallback(PlaybackCallback callback) {
		this.callback = callback;		
	}

	public void setUserData(Object data) {
		this.userData = data;		
	}


	public void setVolume(int volume) {
		// Ignored when not playing; play() then uses its own volume.
		if(this.isPlaying()){
			int vol = computeVolume(volume); 
			((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(streamType, vol, 0);
		}
	}

	/**
	 * Plays a raw resource once. In silent or vibrate mode nothing plays and the callback gets
	 * null at once; if create() returns null, nothing plays and no callback comes.
	 */
	public void playResource(int resid)  {
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);			

		int ringerMode = audioManager.getRingerMode();
		if((ringerMode == AudioManager.RINGER_MODE_SILENT) || (ringerMode == AudioManager.RINGER_MODE_VIBRATE)) {
			if(this.callback != null){
				this.callback.onResult(null);
			}
		}else {            
			player = android.media.MediaPlayer.create(context, resid);
			if (player != null) {
				try {
					player.setOnCompletionListener(new PlayerCompletionListener(this));
					player.setOnErrorListener(new PlayerErrorListener(this));						
					player.start();
	        
					playing = true;

				} catch (IllegalArgumentException iae) {
					AppLogger.ignoreThrowable(iae);
				} catch (IllegalStateException ise) {
					AppLogger.ignoreThrowable(ise);
				} catch (Exception e) {
					AppLogger.ignoreThrowable(e);
				}
			}			
		}
	}

	@Override
	public boolean isCapturing() {
		return capturing;
	}

	@Override
	public boolean isPlaying() {
		return playing;
	}

	
	@Override
	public void play(Object voiceName, int volume) {
		// voiceName must be a String[], or this cast throws.
		String[] voices = (String[]) voiceName;
		String voicesName = "";
		for (int i = 0; i < voices.length; i++) {
			voicesName += voices[i] + ",";
		}
		AppLogger.debug(LOG_TAG, "[NAH] voiceName " + voicesName);
		
		// Each call starts at index 0 with new player objects, which replace the ones held in the
		// fields.
		playingIndex = 0;
		this.volume = volume;
		player = new android.media.MediaPlayer();
		if (enableMultiPlayer) {
			secondPlayer = new android.media.MediaPlayer();
		}
		android.media.AudioManager audioManager = (android.media.AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		//Headset Audio routing
		int audioState = BluetoothAudioManager.getInstance(context).routeAudio(audioManager);
		
		AppLogger.debug(LOG_TAG,"Playsilence BT Status is = " +audioState);
		// When routeAudio returns 2, this thread is blocked for 300 ms before playback.
		if(audioState == 2) /* wait for the Bluetooth connection */{
			try{
				Thread.sleep(300);
			}catch(InterruptedException e){
				AppLogger.debug(LOG_TAG,"Exception play()= "+e.getMessage());
			}		
		}
		String names[] = voices;
		// State 1 prefixes four silence clips, so two voices become six names.
		if (audioState == 1) {
			names = new String[4+voices.length];
			for(int i = 0; i < 4 ; i++) {
				names[i] = SILENCE_NAME;
			}
			for(int j = 0; j < voices.length; j++) {
				names[j+4] = voices[j];
			}
		}
		
		// Clip count for VoiceCompletionListener, so audio is restored only after the last name
		// has played, index 5 of 6 in the example above.
		int alength = audioState == 1 ? names.length : voices.length;
		try {
			// Set to ON only for VS models other than VS950; resetAudioState sets it to OFF for
			// all VS models.
			if(stripSeparators(android.os.Build.MODEL).startsWith("VS")&&!stripSeparators(android.os.Build.MODEL).contains("VS950")){
				audioManager.setParameters("LG_VZNAVI="+"ON");

			}
		} catch (Exception e) {
		      System.out.println("Audio manager parameters issue");						
		}		
		if(player != null){
			try {
				// Both players share one listener pair, so the completion check reads the shared
				// playingIndex whichever player finishes.
				VoiceCompletionListener vcl = new VoiceCompletionListener(this, alength);
				PlayerErrorHandler YPELE = new PlayerErrorHandler(this);
				player.setOnCompletionListener(vcl);
				player.setOnErrorListener(YPELE);
				if (enableMultiPlayer) {
					secondPlayer.setOnCompletionListener(vcl);
					secondPlayer.setOnErrorListener(YPELE);
				}
				AppLogger.debug(LOG_TAG,"BluetoothSco status is = " + audioManager.isBluetoothScoOn());
				AppLogger.debug(LOG_TAG,"BluetoothA2dp status is = " + audioManager.isBluetoothA2dpOn());
				
				if (audioState == 1) {
					playAndScheduleNext(this.timeGap,player, names, this.playingIndex, volume);
				} else {
					playAndScheduleNext(this.timeGap,player, voices, this.playingIndex, volume);
				}
			} catch (IllegalArgumentException e) {
				AppLogger.ignoreThrowable(e);
			} catch (IllegalStateException e) {
				AppLogger.ignoreThrowable(e);
			}
		}		
	}

	@Override
	public boolean playBeep(int frequency) {
		return false;
	}

	@Override
	public void setBluetooth(boolean b) {
		this.useBluetooth = b;
	}

	@Override
	public synchronized boolean startCapture(ByteArrayOutputStream output) {
		try {
			this.output = output;
			filesDir = context.getFilesDir();
			tempFile = File.createTempFile("temp", ".aac", filesDir);
			recorder = new MediaRecorder();
			if (useBluetooth) {
				recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
			} else {
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			}
			recorder.setOnErrorListener(new RecorderErrorListener(this));
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(tempFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			capturing = true;		
		} catch (Exception e) {
			AppLogger.error(getClass().getName(), "MediaRecorder Error ", e);
			capturing = false;
		}
		return capturing;
	}

	@Override
	public void stop() {
		AppLogger.info(getClass().getName(), "[NAH] Mediaplayer stop()");
		// Removing the pending task first keeps a scheduled clip from starting after release.
		handler.removeCallbacks(pendingTask);
		resetAudioState(player);
		// secondPlayer is null without multi-player mode; resetAudioState then skips the player
		// steps.
		resetAudioState(secondPlayer);
	}
	


	@Override
	public synchronized void stopCapture() {
		recorder.stop();
		recorder.release();
		recorder = null;
		capturing = false;
		FileInputStream is = null;
		try {
			is = new FileInputStream(tempFile);
			byte[] buf = new byte[1024];
			int len = 0;
			while((len = is.read(buf)) != -1) {
				output.write(buf, 0, len);
			}

			is.close();
			output.close();
			tempFile.delete();
		} catch (FileNotFoundException e) {
			AppLogger.error(getClass().getName(), "FileNotFoundException", e);
		} catch (IOException e) {
			AppLogger.error(getClass().getName(), "IOException", e);
			if (is != null) {
				try {
					is.close();
				} catch (Exception ee) {}
			}
		} 
	}
	
}
