/*
 * A dialog button listener whose press adds nothing beyond the dialog's default button behaviour.
 * It keeps a reference to the activation activity but does not use it.
 */
package com.jalnetec.app.atlasbook.share;

import android.content.DialogInterface;

class FacebookNoOpClickListener implements DialogInterface.OnClickListener {
   final FacebookActivateActivity activity;

   FacebookNoOpClickListener(FacebookActivateActivity owner) {
      activity = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // do nothing
   }
}
