/*
 * Checks, under Robolectric, that MediaPlayerImpl plays an announcement's clips one after another
 * from the app's private files and hands the user data set beforehand to its callback at the end.
 * The first test writes two dummy clip files, makes every shadow player last 1000 ms, and steps
 * the main looper one second at a time, so the playing index moves from one clip to the next and
 * the callback then fires. The second test names a clip with no file and expects the callback at
 * once.
 */
package com.jalnetec.pal.android.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPlayerImplTest {

    /**
     * Runs before each test, so the player may use the Bluetooth permission as it could on a
     * device.
     */
    @Before
    public void grantBluetooth() {
        // a normal permission the manifest asks for, granted at install on a device
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH);
    }

    @Test
    public void announcementPlaysItsClipsInTurnAndReportsTheEnd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String name : new String[] {"turn", "left"}) {
            FileOutputStream out = context.openFileOutput(MediaPlayerImpl.FILE_PREFIX + name + ".aac", Context.MODE_PRIVATE);
            out.write(new byte[] {1, 2, 3});
            out.close();
        }
        // Every source the shadow player opens reports a 1000 ms duration and no preparation
        // delay, so each idleMainLooper of 1000 ms below finishes exactly one clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        final Object[] result = new Object[1];
        MediaPlayerImpl player = new MediaPlayerImpl(context);
        player.setUserData("announced");
        player.setCallback(data -> result[0] = data);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 11, 0); // the user's own volume

        // The test expects the stream volume to read 11 again after the last clip, whatever play
        // does with its second argument meanwhile.
        player.play(new String[] {"turn", "left"}, 10);
        assertTrue(player.isPlaying());
        assertEquals(0, player.playingIndex);

        // One second in, the first clip has ended and the second has started, so the index is 1
        // and the callback has not yet fired.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(1, player.playingIndex);
        assertEquals(null, result[0]);

        // The second clip ends here, so the callback gets the user data and playing stops.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("announced", result[0]);
        assertFalse(player.isPlaying());
        assertEquals(11, audio.getStreamVolume(AudioManager.STREAM_MUSIC)); // given back after the last clip
    }

    @Test
    public void missingClipEndsTheAnnouncementAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        final Object[] result = new Object[1];
        MediaPlayerImpl player = new MediaPlayerImpl(context);
        player.setUserData("failed");
        player.setCallback(data -> result[0] = data);

        // No file was written for this name, so the callback is expected to have received the user
        // data before play returns.
        player.play(new String[] {"nowhere"}, 10);
        assertEquals("failed", result[0]);
        assertFalse(player.isPlaying());
    }
}
