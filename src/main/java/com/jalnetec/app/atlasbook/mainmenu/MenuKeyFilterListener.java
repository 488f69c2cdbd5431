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
    // 84 is KEYCODE_SEARCH and 82 is KEYCODE_MENU; only the first search press and an uncanceled
    // menu long press are consumed.
    return ((keyCode == 84) && (event.getRepeatCount() == 0)) || ((keyCode == 82) && (event.isLongPress()) && (!event.isCanceled()));
  }
}
