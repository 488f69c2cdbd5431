/*
 * Dialog button handler for FavoriteDetailActivity: it closes the dialog and removes managed
 * dialog 3927455, so a later showDialog builds it again.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class DismissRemoveDialogListener
  implements DialogInterface.OnClickListener
{
  final FavoriteDetailActivity activity;
  
  DismissRemoveDialogListener(FavoriteDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.activity.removeDialog(3927455);
  }
}
