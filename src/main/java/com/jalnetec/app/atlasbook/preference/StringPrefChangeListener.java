/*
 * Change listener that stores the chosen server as lastSelectedServer, shows dialog 13 and accepts
 * the value; newValue must be a String.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

class StringPrefChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final AppPreferences preferences;

  StringPrefChangeListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue)
  {
    this.preferences.lastSelectedServer = ((String)newValue);
    this.preferences.showDialog(13);
    return true;
  }
}
