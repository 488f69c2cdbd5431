/*
 * Starts each service the way the app starts it and checks what the service holds while running
 * and gives back when it stops. That covers the screen receiver, the foreground notice while
 * bound, and the media player through play, pause, resume, stop and release. The media tests give
 * Robolectric's player a one-second duration with no preparation delay, and write a 16-byte file
 * into the app's files so the named file exists. The last test enables the media receiver and
 * sends it two mount events, one of them for a volume outside the app's storage. The engine
 * singleton and settings are reset around each test.
 */
package com.jalnetec.app.atlasbook.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.MediaPlayerConstants;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.core.UiEngine;
import com.jalnetec.app.atlasbook.core.receiver.MediaStateReciever;
import com.jalnetec.app.atlasbook.core.receiver.ScreenListenerReceiver;
import com.jalnetec.app.util.Utilities;

import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The app's services, started as the program starts them. */
@RunWith(RobolectricTestRunner.class)
public class CoreServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void freshProcess() {
        ReflectionHelpers.setStaticField(UiEngine.class, "instance", null);
        AppSettings.clearInstance();
    }

    /** StartupScreen starts it; it listens for the screen going off/on until stopped. */
    @Test
    public void screenListenServiceRegistersScreenReceiverUntilStopped() {
        // create followed by startCommand with start id 1 runs the service as a started service;
        // destroy then runs onDestroy, after which the receiver must be gone.
        ServiceController<ScreenListenService> c = Robolectric.buildService(ScreenListenService.class,
                new Intent(app, ScreenListenService.class)).create().startCommand(0, 1);
        assertTrue(hasScreenReceiver());
        c.destroy();
        assertFalse(hasScreenReceiver());
    }

    private boolean hasScreenReceiver() {
        // A registration counts only when it is a ScreenListenerReceiver and one filter holds both
        // screen-off and screen-on; a receiver filtering one of them alone does not count.
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            BroadcastReceiver r = w.getBroadcastReceiver();
            if (r instanceof ScreenListenerReceiver && w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_OFF)
                    && w.getIntentFilter().hasAction(Intent.ACTION_SCREEN_ON)) {
                return true;
            }
        }
        return false;
    }

    /** NotificationController binds it while navigating; bound, it goes foreground with the app's notification. */
    @Test
    public void navServiceBoundByNotificationControllerGoesForeground() {
        // setServiceRunning(true) leaves exactly one bound connection, and
        // setServiceRunning(false) below brings the count back to 0.
        UiEngine.initialize(app).getNotificationController().setServiceRunning(true);
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        NavService service = Robolectric.buildService(NavService.class, new Intent(app, NavService.class))
                .create().bind().get();
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertNotNull(n);
        // The notice id is the string resource id IDS_RETURN_TO_PRODNAME, and the title read from
        // the notification's extras is that string's text.
        assertEquals(R.string.IDS_RETURN_TO_PRODNAME, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.IDS_RETURN_TO_PRODNAME),
                n.extras.getString(Notification.EXTRA_TITLE));
        UiEngine.getInstance().getNotificationController().setServiceRunning(false);
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
    }

    /** Commands use MediaPlayerConstants' keys and values: play plays the file, pause pauses, play resumes. */
    @Test
    public void mediaPlayerServicePlaysPausesAndResumes() throws Exception {
        // MediaInfo(1000, 0) gives every data source a duration of 1000 ms and no preparation
        // delay, so the shadow player can play the file at once.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Mode 0 is private mode; the file lands in the app's files directory, and 16 bytes give
        // it content so that it exists.
        try (FileOutputStream out = app.openFileOutput("temp.aac", 0)) {
            out.write(new byte[16]);
        }
        ServiceController<MediaPlayerService> c = Robolectric.buildService(MediaPlayerService.class,
                command(MediaPlayerConstants.commandPlay, "temp.aac")).create().startCommand(0, 1);
        MediaPlayerService service = c.get();
        assertTrue(service.player.isPlaying());
        // The pause intent carries no file, so the service must act on its current player.
        c.withIntent(command(MediaPlayerConstants.commandPause, null)).startCommand(0, 2);
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(service.player).getState());
        c.withIntent(command(MediaPlayerConstants.commandPlay, null)).startCommand(0, 3);
        assertTrue(service.player.isPlaying());
        c.withIntent(command(MediaPlayerConstants.commandStop, null)).startCommand(0, 4);
        // Stop leaves the player in STOPPED rather than releasing it; release comes later, on
        // destroy or on the idle stop.
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(service.player).getState());
    }

    /** A play command plays the file it names, once; destroy releases the player, also after the idle stop. */
    @Test
    public void mediaPlayerServicePlaysTheNamedFileAndReleasesThePlayer() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        try (FileOutputStream out = app.openFileOutput("prompt.aac", 0)) {
            out.write(new byte[16]);
        }
        ServiceController<MediaPlayerService> c = Robolectric.buildService(MediaPlayerService.class,
                command(MediaPlayerConstants.commandPlay, "prompt.aac")).create().startCommand(0, 1);
        MediaPlayerService service = c.get();
        assertTrue(service.player.isPlaying());
        // After a single play the playlist is empty: the named file was taken off it, not queued
        // for a second play.
        assertTrue(service.playlist.isEmpty());
        // The player is kept in a local so its shadow state can still be read after destroy; END
        // is the state of a released MediaPlayer.
        MediaPlayer player = service.player;
        c.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

        c = Robolectric.buildService(MediaPlayerService.class,
                command(MediaPlayerConstants.commandPlay, "prompt.aac")).create().startCommand(0, 1);
        c.withIntent(command(MediaPlayerConstants.commandStop, null)).startCommand(0, 2);
        // The idle stop task is run directly, with a completion listener for this service, instead
        // of waiting for it to be scheduled. Afterwards the player field is null, and the destroy
        // that follows must cope with that.
        new StopServiceTask(new PlaybackCompletionListener(c.get())).run(); // the idle stop
        assertNull(c.get().player);
        c.destroy();
    }

    /** The media receiver, enabled as StartCompleteTask enables it: a mount of another volume is ignored; a mount of the app's storage reaches the engine. */
    @Test
    public void mediaStateReceiverActsOnlyOnTheAppsStorage() {
        // The app's storage path is /mnt/sdcard/atlasbook/. The mount of /mnt/sdcard counts as
        // that storage, while the mount of /mnt/usb does not.
        app.getSharedPreferences("ecm", 0).edit().putString("storage_path", "/mnt/sdcard/atlasbook/").commit();
        Intent other = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/usb"));
        Intent ours = new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///mnt/sdcard"));
        ComponentName declared = new ComponentName(app, MediaStateReciever.class);
        // The package manager's enabled setting confirms that the receiver component is switched
        // on before the events are delivered.
        Utilities.setReceiverEnabled(app, true, MediaStateReciever.class.getCanonicalName()); // as StartCompleteTask does
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(declared));
        new MediaStateReciever().onReceive(app, other);
        // The foreign mount leaves the engine singleton null; the mount of the app's storage
        // creates it, which is how the test sees that the event reached the engine.
        assertNull(ReflectionHelpers.getStaticField(UiEngine.class, "instance"));
        new MediaStateReciever().onReceive(app, ours);
        assertNotNull(ReflectionHelpers.getStaticField(UiEngine.class, "instance"));
        app.getSharedPreferences("ecm", 0).edit().remove("storage_path").commit();
    }

    /**
     * Builds a start intent for the service carrying the command byte. The file extra is added
     * only when a file is named, so pause, stop and resume intents carry none.
     */
    private Intent command(byte cmd, String file) {
        Intent i = new Intent(app, MediaPlayerService.class).putExtra(MediaPlayerConstants.mediaPlayerCmdKey, cmd);
        return file == null ? i : i.putExtra(MediaPlayerConstants.mediaPlayerFileKey, file);
    }
}
