/*
 * Handles a dialog cancel by calling dismiss on the same dialog, and onCancel does nothing else.
 */
package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class DialogCancelDismisser
  implements DialogInterface.OnCancelListener
{
  final MainMapController controller;

  DialogCancelDismisser(MainMapController controller)
  {
    this.controller = controller;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    dialog.dismiss();
  }
}
