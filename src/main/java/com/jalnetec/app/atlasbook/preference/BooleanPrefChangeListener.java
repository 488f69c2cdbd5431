/*
 * Preference change listener that writes the new boolean to the app settings as the
 * enhanced-cities flag.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.atlasbook.core.AppSettings;

class BooleanPrefChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final AppPreferences preferences;

  BooleanPrefChangeListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // newValue must be a Boolean here, or the cast throws.
    AppSettings.getInstance(this.preferences).setEnhancedCities(((Boolean)newValue).booleanValue());
    // Returning true lets the preference store the value.
    return true;
  }
}
