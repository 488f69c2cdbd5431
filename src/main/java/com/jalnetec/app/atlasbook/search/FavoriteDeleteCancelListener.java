/*
 * Negative handler for dialog 3927454, the dialog FavoriteDeleteConfirmListener also removes: it
 * closes and removes the dialog without deleting anything.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class FavoriteDeleteCancelListener
  implements DialogInterface.OnClickListener
{
  final FavoriteDetailActivity activity;
  
  FavoriteDeleteCancelListener(FavoriteDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.activity.removeDialog(3927454);
  }
}
