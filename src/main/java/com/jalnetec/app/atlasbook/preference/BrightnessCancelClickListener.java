/*
 * Dialog button listener that closes the night-mode brightness dialog through its host, without
 * saving anything itself.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class BrightnessCancelClickListener
  implements DialogInterface.OnClickListener
{
  final NightModeBrightnessPerference host;

  BrightnessCancelClickListener(NightModeBrightnessPerference host)
  {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.host.dismissDialog();
  }
}
