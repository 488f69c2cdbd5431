/*
 * Dialog button listener that finishes the whole preferences activity, not just the dialog, when
 * pressed.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class FinishPreferencesClickListener
  implements DialogInterface.OnClickListener
{
  final AppPreferences preferences;

  FinishPreferencesClickListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.preferences.finish();
  }
}
