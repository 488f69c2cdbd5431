/*
 * Works like the cancel key listener but dispatches request 11009. Only the Back key-down triggers
 * it, so the matching key-up sends nothing, and false keeps the dialog's own Back handling.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.jalnetec.app.atlasbook.core.UiEngine;

class FacebookKeyDismissListener implements DialogInterface.OnKeyListener {
   final FacebookActivateActivity activity;

   FacebookKeyDismissListener(FacebookActivateActivity owner) {
      activity = owner;
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
         UiEngine.getInstance().dispatch(11009, null, null);
      }
      return false;
   }

}
