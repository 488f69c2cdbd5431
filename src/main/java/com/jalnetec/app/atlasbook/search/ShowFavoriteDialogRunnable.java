/*
 * Runnable that asks FavoriteDetailActivity to show its managed dialog 3927450.
 */
package com.jalnetec.app.atlasbook.search;

class ShowFavoriteDialogRunnable
  implements Runnable
{
  final FavoriteDetailActivity activity;
  
  ShowFavoriteDialogRunnable(FavoriteDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    this.activity.showDialog(3927450);
  }
}
