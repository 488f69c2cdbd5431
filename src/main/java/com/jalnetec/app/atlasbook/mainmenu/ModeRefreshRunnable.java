package com.jalnetec.app.atlasbook.mainmenu;

class ModeRefreshRunnable
  implements Runnable
{
  final MainMapController controller;

  ModeRefreshRunnable(MainMapController paramMainMapController)
  {
    this.controller = paramMainMapController;
  }

  @Override
  public void run()
  {
    // Runs showNextPage on whichever thread posts this runnable.
    this.controller.showNextPage();
  }
}
