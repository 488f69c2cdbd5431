/*
 * Dialog button listener that only dismisses its dialog and leaves every setting as it was.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class DismissClickListener
  implements DialogInterface.OnClickListener
{
  final AppPreferences preferences;

  DismissClickListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
