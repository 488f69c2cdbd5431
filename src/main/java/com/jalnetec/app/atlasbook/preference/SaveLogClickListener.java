/*
 * Preference click listener that saves the QA log and reports the outcome in a toast; a false
 * result from saveLog covers both a failed save and a missing log.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;
import android.widget.Toast;

import com.jalnetec.app.util.log.QALogUtility;

class SaveLogClickListener
  implements Preference.OnPreferenceClickListener
{
  final AppPreferences preferences;

  SaveLogClickListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    if (QALogUtility.saveLog())
      Toast.makeText(this.preferences, "Save complete", 5000).show();
    else
      Toast.makeText(this.preferences, "Can't save or no log exist", 5000).show();
    // Returns true so the click counts as handled either way.
    return true;
  }
}
