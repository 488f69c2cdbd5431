package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;
import android.view.KeyEvent;

class MenuKeyFilterListener
  implements DialogInterface.OnKeyListener
{
  final MainMapController controller;

  MenuKeyFilterListener(MainMapController paramMainMapController)
  {
    this.controller = paramMainMapController;
  }

  // Consumes the search key and long presses of the menu key
  @Override
  public boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    // 84 is KEYCODE_SEARCH and 82 is KEYCODE_MENU; only the first search press and an uncanceled
    // menu long press are consumed.
    return ((paramInt == 84) && (paramKeyEvent.getRepeatCount() == 0)) || ((paramInt == 82) && (paramKeyEvent.isLongPress()) && (!paramKeyEvent.isCanceled()));
  }
}
