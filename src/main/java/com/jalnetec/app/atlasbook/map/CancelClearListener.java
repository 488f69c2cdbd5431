/*
 * Cancel listener that clears the activity's pending action when the dialog is cancelled rather
 * than closed by a button.
 */
package com.jalnetec.app.atlasbook.map;

import android.content.DialogInterface;

class CancelClearListener implements DialogInterface.OnCancelListener {
   final TileMapFeatureActivity activity;

   CancelClearListener(
		TileMapFeatureActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      this.activity.pendingAction = null;
   }
}
