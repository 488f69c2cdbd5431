/*
 * Shows the navigation toast dialog over a plain activity and checks that its progress bar mirrors
 * the music stream volume. Each volume key press must move that stream by one step, and the
 * speaker checkbox must write its setting. The dialog must also dismiss itself on a timer.
 * Settings are cleared before the run and after it, so the stored speaker choice does not carry
 * over.
 */
package com.jalnetec.app.atlasbook.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ProgressBar;

import com.alvedor.DROIDRAZR.R;
import com.jalnetec.app.atlasbook.core.AppSettings;
import com.jalnetec.app.atlasbook.navigation.screens.NavigationDialogs;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The volume dialog the navigation screen shows while the volume keys are pressed. */
@RunWith(RobolectricTestRunner.class)
public class VolumeDialogTest {

	@After
	public void dropSettings() {
		AppSettings.clearInstance();
	}

	@Test
	public void volumeKeysMoveTheGuidanceVolumeTheSpeakerBoxIsStoredAndItClosesItself() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH",
				"android.permission.BLUETOOTH_CONNECT");
		AppSettings.clearInstance();
		Activity nav = Robolectric.buildActivity(Activity.class).setup().get();
		AudioManager audio = (AudioManager) nav.getSystemService(Context.AUDIO_SERVICE);
		// Starts from a known volume of 3; flag 0 asks for no system volume UI.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		Dialog d = NavigationDialogs.createToastDialog(nav);
		d.show();
		ProgressBar bar = (ProgressBar) d.findViewById(R.id.progressBar1);
		// The bar's max equals the stream's max, so each volume step is one step of progress.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		assertEquals(3, bar.getProgress());

		// Both the down and the up event are consumed, and one press moves the volume from 3 to 4.
		assertTrue(d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertTrue(d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(4, bar.getProgress());
		// A down event alone lowers 4 to 3, so the change happens on key down.
		d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		CheckBox speaker = (CheckBox) d.findViewById(R.id.use_speakers);
		boolean was = speaker.isChecked();
		speaker.performClick();
		// The stored setting ends up opposite to the box's state before the click.
		assertEquals(!was, AppSettings.getInstance(nav).getUseSpeaker());

		// Up to 80 passes of a 50 ms sleep plus 50 ms of looper time, about 4 s, so the timer
		// thread can fire and its dismiss can run on the main looper.
		for (int i = 0; i < 80 && d.isShowing(); i++) {
			Thread.sleep(50); // the dismiss timer runs on its own thread
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertFalse(d.isShowing());
	}
}
