/*
 * Called when playback ends or fails, with the player's user data or null.
 */
package com.jalnetec.pal.android.audio;

public interface PlaybackCallback {

	public void onResult(Object data);
}
