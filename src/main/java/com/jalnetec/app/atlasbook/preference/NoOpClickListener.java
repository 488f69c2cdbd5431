/*
 * Dialog button listener that does nothing itself, so a press only triggers the dialog's default
 * close.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class NoOpClickListener
  implements DialogInterface.OnClickListener
{
  final MyAccountActivity activity;

  NoOpClickListener(MyAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
  }
}
