/*
 * Positive-button handler for a FavoriteDetailActivity dialog that leaves navigation through
 * AppNavigator.exitNavigation; neither the dialog nor the which argument is used.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

import com.jalnetec.app.util.AppNavigator;

class FavoriteConfirmListener
  implements DialogInterface.OnClickListener
{
  final FavoriteDetailActivity activity;
  
  FavoriteConfirmListener(FavoriteDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    AppNavigator.exitNavigation(this.activity);
  }
}
