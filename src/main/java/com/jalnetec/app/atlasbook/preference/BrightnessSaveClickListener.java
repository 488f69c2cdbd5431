/*
 * Save button listener for the night-mode brightness dialog: it stores the host's current
 * brightness in the app settings.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.AppSettings;

class BrightnessSaveClickListener
  implements DialogInterface.OnClickListener
{
  final NightModeBrightnessPerference host;

  BrightnessSaveClickListener(NightModeBrightnessPerference host)
  {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    AppSettings.getInstance(this.host.getContext()).setPreferenceNightBrightness(this.host.brightness);
    // Copying the value into originalBrightness makes the saved level the host's new baseline.
    this.host.originalBrightness = this.host.brightness;
  }
}
