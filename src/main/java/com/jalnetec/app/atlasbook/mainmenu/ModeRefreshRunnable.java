/*
 * Calls showNextPage on the controller when run, so the call can be posted.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class ModeRefreshRunnable
  implements Runnable
{
  final MainMapController controller;

  ModeRefreshRunnable(MainMapController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run()
  {
    this.controller.showNextPage();
  }
}
