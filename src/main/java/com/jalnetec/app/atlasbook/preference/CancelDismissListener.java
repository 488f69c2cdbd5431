/*
 * Cancel listener that dismisses the dialog and then dispatches event 4021 to the UI engine with
 * no arguments.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;

import com.jalnetec.app.atlasbook.core.UiEngine;

class CancelDismissListener
  implements DialogInterface.OnCancelListener
{
  final AppPreferences preferences;

  CancelDismissListener(AppPreferences preferences)
  {
    this.preferences = preferences;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    dialog.dismiss();
    UiEngine.getInstance().dispatch(4021, null, null);
  }
}
