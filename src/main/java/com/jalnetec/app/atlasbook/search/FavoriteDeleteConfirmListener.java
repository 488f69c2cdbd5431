/*
 * Confirms deletion in FavoriteDetailActivity: it deletes the activity's pendingFavorite with flag
 * byte 1, clears that field, removes dialog 3927454 and finishes the activity.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class FavoriteDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final FavoriteDetailActivity activity;
  
  FavoriteDeleteConfirmListener(FavoriteDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // pendingFavorite must be set before this dialog's button is pressed, because it is passed to
    // deleteFavorite as is.
    FavoriteDetailActivity.deleteFavorite(this.activity, this.activity.pendingFavorite, (byte)1);
    this.activity.pendingFavorite = null;
    dialog.dismiss();
    this.activity.removeDialog(3927454);
    this.activity.finish();
  }
}
