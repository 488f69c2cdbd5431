/*
 * Preference click listener that uploads the QA log and shows a toast only when uploadLog returns
 * false, which the message reads as no log existing.
 */
package com.jalnetec.app.atlasbook.preference;

import android.preference.Preference;
import android.widget.Toast;

import com.jalnetec.app.util.log.QALogUtility;

class QaLogCheckClickListener
  implements Preference.OnPreferenceClickListener
{
  final AppPreferences preferences;

  QaLogCheckClickListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    if (!QALogUtility.uploadLog(this.preferences))
      Toast.makeText(this.preferences, "QA log doesn't exist", 5000).show();
    return true;
  }
}
