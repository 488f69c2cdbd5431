/*
 * Shows the night mode switch seek bar's value in a label on the brightness control screen. It is
 * shown as a plain number with no percent sign, on every progress change.
 */
package com.jalnetec.app.atlasbook.preference;

import android.widget.SeekBar;
import android.widget.TextView;

import com.alvedor.DROIDRAZR.R;

class NightModeSeekListener implements SeekBar.OnSeekBarChangeListener {
	final BrightnessControlActivity	activity;

	NightModeSeekListener(BrightnessControlActivity a) {
		activity = a;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		((TextView) activity.findViewById(R.id.night_mode_switch_value))
				.setText("Night mode switch value: " + progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
