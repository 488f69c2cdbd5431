/*
 * When a FavoriteDetailActivity dialog is cancelled, the activity's content view is re-enabled and
 * then the dialog is dismissed.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class FavoriteCancelListener
  implements DialogInterface.OnCancelListener
{
  final FavoriteDetailActivity activity;
  
  FavoriteCancelListener(FavoriteDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.activity.contentView.setEnabled(true);
    dialog.dismiss();
  }
}
