/*
 * Dialog button listener that starts a new SignOutThread for the preferences activity on each
 * press, off the UI thread.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

class StartTaskClickListener
  implements DialogInterface.OnClickListener
{
  final AppPreferences preferences;

  StartTaskClickListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    new SignOutThread(this.preferences).start();
  }
}
