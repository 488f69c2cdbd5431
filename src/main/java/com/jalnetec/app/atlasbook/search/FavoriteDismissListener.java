/*
 * Button handler that only dismisses the dialog; unlike the other FavoriteDetailActivity handlers,
 * it never touches its stored activity.
 */
package com.jalnetec.app.atlasbook.search;

import android.content.DialogInterface;

class FavoriteDismissListener
  implements DialogInterface.OnClickListener
{
  final FavoriteDetailActivity activity;
  
  FavoriteDismissListener(FavoriteDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
