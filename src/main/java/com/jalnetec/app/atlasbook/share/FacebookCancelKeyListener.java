/*
 * Watches key presses on an activation dialog. A Back key-down dispatches request 11005 with no
 * parameters or callback, and returning false lets the dialog's own Back handling still run.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;

class FacebookCancelKeyListener implements DialogInterface.OnKeyListener {
   final FacebookActivateActivity activity;

   FacebookCancelKeyListener(FacebookActivateActivity owner) {
      activity = owner;
   }

   @Override
   public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
         UiEngine.getInstance().dispatch(11005, null, null);
      }
      return false;
   }

}
