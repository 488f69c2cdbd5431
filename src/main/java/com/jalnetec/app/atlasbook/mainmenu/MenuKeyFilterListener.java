package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyFilterListener
  implements DialogInterface.OnKeyListener
{
  final MainMapController controller;

  MenuKeyFilterListener(MainMapController controller)
  {
    this.controller = controller;
  }

  // Consumes the search key and long presses of the menu key
  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Only the first search press and an uncanceled menu long press are consumed.
    return ((keyCode == KeyEvent.KEYCODE_SEARCH) && (event.getRepeatCount() == 0)) || ((keyCode == KeyEvent.KEYCODE_MENU) && (event.isLongPress()) && (!event.isCanceled()));
  }
}
