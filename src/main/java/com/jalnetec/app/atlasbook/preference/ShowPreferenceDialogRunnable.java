/*
 * Runnable that shows the preferences activity's dialog with id 3927450 when run.
 */
package com.jalnetec.app.atlasbook.preference;

class ShowPreferenceDialogRunnable
  implements Runnable
{
  final AppPreferences preferences;

  ShowPreferenceDialogRunnable(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public void run()
  {
    this.preferences.showDialog(3927450);
  }
}
