/*
 * Dialog key listener for the account screen: when the back key goes down it dispatches event
 * 60003 to the UI engine, and it never consumes the key.
 */
package com.jalnetec.app.atlasbook.preference;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;

class BackKeyListener
  implements DialogInterface.OnKeyListener
{
  final MyAccountActivity activity;

  BackKeyListener(MyAccountActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Back key pressed down
    if ((keyCode == 4) && (event.getAction() == 0))
      UiEngine.getInstance().dispatch(60003, null, null);
    // Returning false leaves the key to the dialog's own handling.
    return false;
  }
}
