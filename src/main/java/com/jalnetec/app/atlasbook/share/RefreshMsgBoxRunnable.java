/*
 * When run, calls sendMessage on the activity of the SendButtonClickListener that created it.
 */
package com.jalnetec.app.atlasbook.share;

class RefreshMsgBoxRunnable implements Runnable {
   final SendButtonClickListener target;

   RefreshMsgBoxRunnable(SendButtonClickListener target) {
      this.target = target;
   }

   @Override
   public void run() {
      target.activity.sendMessage();
   }

}
