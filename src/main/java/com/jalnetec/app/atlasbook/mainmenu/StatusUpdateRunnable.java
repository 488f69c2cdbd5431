/*
 * Shows dialog 3 on the callback's owner through showDialogSafely.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class StatusUpdateRunnable
   implements Runnable
{
  StatusUpdateRunnable(PoiSearchCallbackB callback) { this.callback = callback; }
  final PoiSearchCallbackB callback;
  
  public void run()
  {
    callback.owner.showDialogSafely(3);
  }
}
