/*
 * Privacy listener that the map activity creates for listener id 1. Asking for privacy and
 * starting progress do nothing here, while the timeout dialog is the base one.
 */
package com.jalnetec.app.atlasbook.map;

import com.jalnetec.app.atlasbook.commonui.BaseActivity;
import com.jalnetec.app.atlasbook.mainmenu.privacy.AbstractPrivacyListener;

class ProgressUnblockListener extends AbstractPrivacyListener {
   final TileMapFeatureActivity activity;

   ProgressUnblockListener(final TileMapFeatureActivity activity, final BaseActivity baseActivity) {
      super(baseActivity);
      this.activity = activity;
   }

   @Override
   protected void onPrivacyAsk() {
   }

   @Override
   protected void onProgressStart() {
   }

   @Override
   protected void showTimeoutDialog() {
      super.showTimeoutDialog();
   }
}
