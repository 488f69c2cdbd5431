/*
 * Makes the controller's layers button clickable again whenever the dialog it listens on is
 * dismissed, whatever closed it.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class ClickableResetListener
  implements DialogInterface.OnDismissListener
{
  final MainMapController controller;

  ClickableResetListener(MainMapController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onDismiss(DialogInterface dialog)
  {
    this.controller.layersButton.setClickable(true);
  }
}
