package com.jalnetec.pal.media;

import java.io.ByteArrayOutputStream;

public abstract class MediaPlayer
{
	public interface IMediaPlayerListener
	{
		public static final int UNKNOWN_EVENT              = 0;   //unknown
		public static final int CLOSED                     = 1;   //MediaPlayer closed
		public static final int DEVICE_AVAILABLE           = 2;   //MediaPlayer can be in use
		public static final int DEVICE_UNAVAILABLE         = 3;   //MediaPlayer cannot be in use
		public static final int DURATION_UPDATED           = 4;   //MediaPlayer duration changed
		public static final int END_OF_MEDIA               = 5;   //MediaPlayer finish to play
		public static final int ERROR                      = 6;   //MediaPlayer error
		public static final int STARTED                    = 7;   //MediaPlayer started
		public static final int STOPPED                    = 8;   //MediaPlayer stopped
		public static final int VOLUME_CHANGED             = 9;   //Volume changed
		public static final int PREEMPTED                  = 10;  //Voice wake up track was preempted
		public static final int PAUSED                     = 11;  //Voice wake up track was paused
		public static final int RESUME                     = 12;  //Voice wake up track was resumed
		public static final int RECORD_COMMIT              = 13;  //Player recording event
		public static final int RECORD_ERROR               = 14;  //Player recording event
		public static final int RECORD_STARTED             = 15;  //Player recording event
		public static final int RECORD_STOPED              = 16;  //Player recording event

		public void onMediaPlayerUpdate(MediaPlayer source, int event, Object data);
	}

	/**
	 * Holds the first listenerCount slots; the rest of the array is spare capacity or null.
	 */
	private IMediaPlayerListener[] listeners = new IMediaPlayerListener[0];
	private int listenerCount;
	
	/**
	 * Indicates whether the application is running in background
	 */
	protected boolean isInBackground;

	/**
	 * Registering the same instance twice is ignored, since the check uses identity.
	 */
	public synchronized void addListener(IMediaPlayerListener l)
	{
		for (int x = 0; x < listenerCount; x++)
		{
			if (listeners[x]==l) return;
		}

		// Grows by 4 slots when full, so the array is not reallocated on every add.
		if (listenerCount==listeners.length)
		{
			final IMediaPlayerListener[] lst = new IMediaPlayerListener[listenerCount+4];
			System.arraycopy(listeners, 0, lst, 0, listeners.length);
			listeners = lst;
		}
		listeners[listenerCount]=l;
		listenerCount++;
	}

	/**
	 * Calls listeners while holding this lock, so a listener calling back into this object from
	 * another thread can deadlock.
	 */
	protected synchronized void broadcastPlayerUpdate(int event, Object data)
	{
		for (int x = 0; x < listenerCount; x++)
		{
			// An exception thrown by one listener stops delivery to the listeners after it.
			listeners[x].onMediaPlayerUpdate(this, event, data);
		}
	}
	
	/**
	 * @return capture status of the media player
	 */
	public abstract boolean isCapturing();

	/**
	 * @return play status of media player
	 */
	public abstract boolean isPlaying();
	
	/**
	 *  @param mediaLocation Location of the media to be played.
	 *
	 *  @param volume playback volume.
	 */
	public abstract void play(Object mediaLocation, int volume);

	/**
	 * Function to play the sound for beep
	 *
	 */
	public abstract boolean playBeep(int mediaLocation);
	
	/**
	 * Keeps the remaining listeners in order by shifting the tail left over the removed slot.
	 */
	public synchronized void removeListener(IMediaPlayerListener l)
	{
		for (int i = 0; i < listenerCount; i++)
			if (listeners[i] == l)
			{
				if (i < listenerCount - 1)
				{
					System.arraycopy(listeners, i + 1, listeners, i, listenerCount - i - 1);
				}

				// Clears the last slot so the removed listener is not still referenced.
				listeners[listenerCount - 1] = null;
				listenerCount--;
			}
	}
	
	/**
	 * resets app listeners to the media player.
	 */
	public synchronized void resetListeners()
	{
		// Replaces the array with an empty one, so the next add allocates afresh.
		listeners = null;
		listenerCount = 0;
		listeners = new IMediaPlayerListener[0];
	}

    /**
     * Set the Bluetooth on/off
     * 
     * @param on
     *            On if true; Off otherwise
     */
    public abstract void setBluetooth(boolean on);
    
    /**
     * Set background mode
     */
    public void setInBackground()
    {
    	// Nothing in this class clears the flag.
    	isInBackground = true;
    }

	public abstract boolean startCapture(ByteArrayOutputStream captureStreamObj);

    /**
	 * Stops playback
	 */
	public abstract void stop();

	public abstract void stopCapture();
}
