/*
 * Task that shows the activity's dialog 3927450; the map activity queues it through runWhenReady
 * on the exit menu item.
 */
package com.jalnetec.app.atlasbook.map;

class ShowGpsDialogRunnable implements Runnable {
   final TileMapFeatureActivity activity;

   ShowGpsDialogRunnable(final TileMapFeatureActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.showDialog(3927450);
   }
}
