/*
 * Mirrors the night brightness threshold seek bar into a label on the brightness control screen.
 * The label is rewritten with the current progress as a percentage on every change, whether the
 * change came from the user or from code.
 */
package com.jalnetec.app.atlasbook.preference;

import android.widget.SeekBar;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

class BrightnessThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
	final BrightnessControlActivity	activity;

	BrightnessThresholdSeekListener(BrightnessControlActivity a) {
		activity = a;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		((TextView) activity
				.findViewById(R.id.night_brightness_thresh_hold_value))
				.setText("Night Brightness thresh hold: " + progress + "%");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
