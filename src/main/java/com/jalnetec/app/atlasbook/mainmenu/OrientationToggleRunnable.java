/*
 * Starts locating on the controller, passing false only when mapFeatureType is 1 and true for
 * every other value.
 */
package com.jalnetec.app.atlasbook.mainmenu;

class OrientationToggleRunnable
  implements Runnable
{
  final MainMapController controller;

  OrientationToggleRunnable(MainMapController controller)
  {
    this.controller = controller;
  }

  @Override
  public void run()
  {
    if (1 != this.controller.mapFeatureType)
    {
      this.controller.startLocating(true);
      return;
    }
    this.controller.startLocating(false);
  }
}
