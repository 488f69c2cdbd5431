/*
 * Developer screen that inflates the brightness layout and attaches a listener, each holding this
 * activity, to the night mode seek bar and to the night brightness threshold seek bar.
 */
package com.jalnetec.app.atlasbook.preference;

import android.app.Activity;
import android.os.Bundle;
import android.widget.SeekBar;

import com.alvedor.DROIDRAZR.R;

/**
 * Developer screen showing the night mode switch value and the night brightness threshold as
 * their seek bars move.
 */
public class BrightnessControlActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brightness_control);
		((SeekBar) findViewById(R.id.night_mode_switch_seekbar))
				.setOnSeekBarChangeListener(new NightModeSeekListener(this));
		((SeekBar) findViewById(R.id.night_brightness_thresh_hold_seekbar))
				.setOnSeekBarChangeListener(new BrightnessThresholdSeekListener(this));
	}
}
