/*
 * Seek bar listener that clamps the slider value to the host's brightness range, shows it as text,
 * and applies it to the dialog window at once as a preview.
 */
package com.jalnetec.app.atlasbook.preference;

import android.view.WindowManager;
import android.widget.SeekBar;

class BrightnessSeekBarListener
  implements SeekBar.OnSeekBarChangeListener
{
  final NightModeBrightnessPerference host;

  BrightnessSeekBarListener(NightModeBrightnessPerference host)
  {
    this.host = host;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Keeps progress within [minBrightness, maxBrightness]; if the minimum were 10, a progress of
    // 3 would become 10.
    if (progress <= this.host.minBrightness)
      progress = this.host.minBrightness;
    else if (progress >= this.host.maxBrightness)
      progress = this.host.maxBrightness;
    this.host.brightness = progress;
    this.host.valueText.setText(this.host.formatBrightnessValue());
    WindowManager.LayoutParams attributes = this.host.window.getAttributes();
    // Window brightness is a 0 to 1 fraction, so a progress of 40 gives 0.4.
    attributes.screenBrightness = (progress / 100.0F);
    this.host.window.setAttributes(attributes);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar)
  {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar)
  {
  }
}
