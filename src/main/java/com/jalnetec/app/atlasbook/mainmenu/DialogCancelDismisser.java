package com.jalnetec.app.atlasbook.mainmenu;

import android.content.DialogInterface;

class DialogCancelDismisser
  implements DialogInterface.OnCancelListener
{
  final MainMapController controller;

  DialogCancelDismisser(MainMapController paramMainMapController)
  {
    this.controller = paramMainMapController;
  }

  @Override
  public void onCancel(DialogInterface paramDialogInterface)
  {
    // Cancelling the dialog also dismisses it.
    paramDialogInterface.dismiss();
  }
}
