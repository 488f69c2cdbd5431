/*
 * A PurchaseHandler whose execute records a location search on the controller and then posts a
 * RefreshMenuTask to the tile map view's message queue, so that task runs later.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.view.View;

import com.jalnetec.app.atlasbook.feature.PurchaseHandler;

class PostLayoutTask extends PurchaseHandler
{
  final MainMapController controller;
  final View view;

  PostLayoutTask(MainMapController controller, View view)
  {
    super();
    this.controller = controller;
    this.view = view;
  }

  @Override
  public void execute()
  {
    this.controller.trackLocationSearch();
    this.controller.tileMapView.post(new RefreshMenuTask(this));
  }
}
