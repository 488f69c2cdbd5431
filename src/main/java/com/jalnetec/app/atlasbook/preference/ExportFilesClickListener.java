/*
 * Preference click listener that passes the app's private files directory path to StorageUtil for
 * an asynchronous dump, and reports the click as handled.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.util.StorageUtil;

class ExportFilesClickListener
  implements Preference.OnPreferenceClickListener
{
  final AppPreferences preferences;

  ExportFilesClickListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    StorageUtil.dumpFileAsync(this.preferences, this.preferences.getFilesDir().getAbsolutePath());
    return true;
  }
}
