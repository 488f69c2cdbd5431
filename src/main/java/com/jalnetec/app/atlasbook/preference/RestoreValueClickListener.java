/*
 * Dialog button listener that sets the server preference's value back to the preferences
 * activity's serverName field.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class RestoreValueClickListener
  implements DialogInterface.OnClickListener
{
  final AppPreferences preferences;

  RestoreValueClickListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.preferences.serverPreference.setValue(this.preferences.serverName);
  }
}
