/*
 * Shows and adjusts the STREAM_MUSIC volume. adjustVolume steps the stream, redraws the bar and
 * icon, and restarts a Timer whose task closes the dialog. onStart arms the timer and onStop
 * cancels it, so a stopped dialog leaves no timer pending. VolumeKeyListener is installed at
 * construction, and the speaker box starts from AppSettings and reports changes to
 * CheckedChangeHandler.
 */
package com.jalnetec.app.atlasbook.widget;

import java.util.Timer;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalnetec.app.atlasbook.core.AppSettings;
import com.alvedor.DROIDRAZR.R;

/**
 * Toast-like dialog that shows the voice guidance volume while the volume keys change it, with a
 * box to switch the phone speaker on. It closes itself a few seconds after the last change.
 */
public class VolumeDialog extends Dialog {
	/**
	 * Time without a change after which the dialog closes, in milliseconds.
	 */
	private static final long DISMISS_DELAY = 3000;

	final Context context;
	private final AudioManager audioManager;
	private ProgressBar volumeBar;
	private ImageView volumeIcon;
	private Timer dismissTimer;

	public VolumeDialog(Context context) {
		super(context, R.style.volume_dialog);
		this.context = context;
		// Fetched in the constructor so adjustVolume can change the volume even before onCreate
		// has built the views. Until then, updateVolume does nothing.
		this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		setOnKeyListener(new VolumeKeyListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume_adjust);
		volumeBar = (ProgressBar) findViewById(R.id.progressBar1);
		volumeIcon = (ImageView) findViewById(R.id.icon);
		CheckBox speaker = (CheckBox) findViewById(R.id.use_speakers);
		speaker.setChecked(AppSettings.getInstance(context).getUseSpeaker());
		speaker.setOnCheckedChangeListener(new CheckedChangeHandler(this));
		// The bar's range equals the stream's step count, so progress is the raw volume index. For
		// example, with a max of 15, a volume of 7 fills about half the bar.
		volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		updateVolume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		resetDismissTimer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		cancelDismissTimer();
	}

	/**
	 * Lowers the volume one step for 0, raises it for any other direction.
	 */
	void adjustVolume(int direction) {
		// Flags of 0 ask AudioManager for no system volume panel or sound, so this dialog is the
		// only indicator.
		audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				direction == 0 ? AudioManager.ADJUST_LOWER : AudioManager.ADJUST_RAISE, 0);
		updateVolume();
		resetDismissTimer();
	}

	/**
	 * Starts the dismiss countdown again.
	 */
	void resetDismissTimer() {
		// Cancelling first keeps at most one dismiss pending. Each change pushes the close back to
		// DISMISS_DELAY (3000 ms) after the latest change.
		cancelDismissTimer();
		dismissTimer = new Timer();
		// A TimerTask runs on the Timer's own background thread, not on the UI thread.
		dismissTimer.schedule(new AutoDismissTask(this), DISMISS_DELAY);
	}

	private void cancelDismissTimer() {
		if (dismissTimer != null) {
			dismissTimer.cancel();
			dismissTimer = null;
		}
	}

	private void updateVolume() {
		// The views exist only after onCreate. Before that, the volume still changes but nothing
		// is redrawn.
		if (volumeBar == null) {
			return;
		}
		int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volumeBar.setProgress(volume);
		// At volume 0 the mute icon replaces the normal speaker icon.
		volumeIcon.setImageResource(volume == 0 ? R.drawable.ic_dialog_vol_mute : R.drawable.ic_dialog_vol);
	}
}
