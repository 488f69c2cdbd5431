/*
 * Preference click listener that lists the app's database files through StorageUtil and passes
 * them to its asynchronous database dump, reporting the click as handled.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;

import com.jalnetec.app.util.StorageUtil;

class ExportLogClickListener
  implements Preference.OnPreferenceClickListener
{
  final AppPreferences preferences;

  ExportLogClickListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    StorageUtil.dumpDatabaseAsync(this.preferences, StorageUtil.listDatabaseFiles(this.preferences));
    return true;
  }
}
