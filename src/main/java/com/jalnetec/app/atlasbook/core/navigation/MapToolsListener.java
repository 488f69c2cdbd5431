/*
 * Turns the navigation engine's announcement, prompt and tone requests into sound. Announcements
 * and prompts are posted as tasks to the handler of the LooperThread started in the constructor,
 * so the lazily made and reused MediaPlayerImpl is driven from that one thread; tones go straight
 * to a ToneGenerator on the caller's thread. When no handler is set or posting fails, the request
 * is dropped with a log line, though an announcement is still reported started and played. release
 * stops the player and the thread and clears the handler, after which every post is dropped.
 */
package com.jalnetec.app.atlasbook.core.navigation;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.nb.navigation.AnnouncementListener;
import com.jalnetec.nb.navigation.NavController;
import com.jalnetec.pal.android.audio.MediaPlayerImpl;
import com.jalnetec.pal.android.audio.PlaybackCallback;

import java.util.Enumeration;
import java.util.Vector;

import sdk.AnnouncementAudio;

/**
 * Plays the navigation session's announcements for NavManager. Playback runs on a LooperThread of
 * its own; the clip is marked started before playback and played once the player reports the end.
 */
public class MapToolsListener implements AnnouncementListener {
    private final Context context;
    private final NavManager owner;
    private final LooperThread thread;
    /**
     * Null before it is set and after release; play and playPrompt then take their drop path.
     */
    Handler handler;
    private MediaPlayerImpl player;
    private NavController navController;
    private ToneGenerator toneGenerator;

    public MapToolsListener(Context context, NavManager owner) {
        this.context = context;
        this.owner = owner;
        this.thread = new LooperThread(this);
        this.thread.start();
    }

    public void setNavController(NavController navController) {
        this.navController = navController;
    }

    @Override
    public void play(final AnnouncementAudio audio) {
        Runnable task = new Runnable() {
            public void run() {
                // The file names are copied into an array because the player takes String[].
                Vector names = new Vector();
                for (Enumeration e = audio.getAudioFileNames(); e.hasMoreElements();) {
                    names.addElement(e.nextElement());
                }
                String[] voices = new String[names.size()];
                names.copyInto(voices);
                // Created lazily on the playback thread and reused for every later clip.
                if (player == null) {
                    player = new MediaPlayerImpl(context);
                }
                // The callback is replaced per announcement, so only the current one's
                // onAudioPlayed fires when the player reports.
                player.setCallback(new PlaybackCallback() {
                    public void onResult(Object data) {
                        audio.onAudioPlayed();
                    }
                });
                // Marked started before play is called, so the start report always comes before
                // the played report.
                audio.onAudioStarted();
                // Volume is read from settings at play time, so a change applies to the next
                // announcement.
                player.play(voices, AppSettings.getInstance(context).getNavigatorVolume());
            }
        };
        // handler.post returns false once its looper is quitting, which also sends the
        // announcement down the drop path.
        if (handler == null || !handler.post(task)) {
            NavLog.logInfo("MapToolsListener", "no playback thread, announcement dropped");
            // Both reports are still made, so the caller sees the announcement as finished rather
            // than waiting on it.
            audio.onAudioStarted();
            audio.onAudioPlayed();
        }
    }

    /**
     * Readies the player for a prompt clip of the voice fileset. The prompt is an audio clip
     * (isVideo false) played on the playback thread (isSync false).
     */
    public void preparePrompt(boolean[] isVideo, boolean[] isSync, String voiceName) {
        // Each array needs at least one element; only index 0 is written.
        isVideo[0] = false;
        isSync[0] = false;
        // Unlike play, this creates the player on the calling thread.
        if (player == null) {
            player = new MediaPlayerImpl(context);
        }
    }

    /**
     * Plays the prompt's clips on the playback thread at the given volume; userData goes to the
     * player with them.
     */
    public void playPrompt(final Object userData, final String[] voiceNames, final int volume) {
        Runnable task = new Runnable() {
            public void run() {
                if (player == null) {
                    player = new MediaPlayerImpl(context);
                }
                // Clearing the callback keeps an earlier announcement's onAudioPlayed from firing
                // when this prompt ends.
                player.setCallback(null);
                player.setUserData(userData);
                player.play(voiceNames, volume);
            }
        };
        if (handler == null || !handler.post(task)) {
            // A dropped prompt gets no report; only the log line records it.
            NavLog.logInfo("MapToolsListener", "no playback thread, prompt " + voiceNames.length + " clips dropped");
        }
    }

    @Override
    public void playTone(byte type) {
        if (toneGenerator == null) {
            // Made on first use, on the music stream at full volume, and kept for later beeps.
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
        toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP);
    }

    public void release() {
        if (player != null) {
            // Stopped before the thread goes away, so no clip keeps playing.
            player.stop();
        }
        thread.destroy();
        // With the handler cleared, later play and playPrompt calls take the drop path.
        handler = null;
        if (toneGenerator != null) {
            toneGenerator.release();
            // Nulled so a playTone after release makes a new generator.
            toneGenerator = null;
        }
    }
}
