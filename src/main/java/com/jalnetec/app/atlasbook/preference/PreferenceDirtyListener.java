/*
 * Change listener that flags the log settings as changed on the preferences screen and always
 * accepts the new value.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

class PreferenceDirtyListener
  implements Preference.OnPreferenceChangeListener
{
  final AppPreferences preferences;

  PreferenceDirtyListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue)
  {
    this.preferences.logSettingChanged = true;
    return true;
  }
}
