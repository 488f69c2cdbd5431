package com.jalnetec.nb.navigation;

import sdk.AnnouncementAudio;

/**
 * Plays the announcements of the navigation session for the client.
 */
public interface AnnouncementListener {

    /**
     * Plays the clip; the client calls the clip's onAudioStarted and onAudioPlayed as playback
     * starts and ends.
     */
    public void play(AnnouncementAudio audio);

    /**
     * Plays only a tone for an announcement of the given type, used while a call is going on.
     */
    public void playTone(byte type);
}
