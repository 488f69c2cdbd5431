/*
 * No-button handler of the location prompt: it clears the activity's pending action, just as
 * cancelling the dialog does.
 */
package com.jalnetec.app.atlasbook.map;

import android.content.DialogInterface;

class NoButtonListener implements DialogInterface.OnClickListener {
   final TileMapFeatureActivity activity;

   NoButtonListener(
		TileMapFeatureActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.pendingAction = null;
   }
}
